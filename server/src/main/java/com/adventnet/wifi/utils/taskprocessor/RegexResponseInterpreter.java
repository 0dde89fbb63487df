/*
 * Loads a task's regex parser rules and applies them to the text returned for each of its
 * commands, storing what they extract in the device context under the task's name. interpret hands
 * every rule in the task's result-parser table to executeParserRule. executeParserRule substitutes
 * context variables into the expression before compiling it. A "find" rule, or one with no type,
 * stores each configured group of every match as name.count. A "matches" rule stores one
 * true/false flag under each attribute name.
 */
package com.adventnet.wifi.utils.taskprocessor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexResponseInterpreter implements ResponseInterpreter {

	public int interpret(Task task, String[] response, TaskControllerContext controllerContext, TelnetDeviceContext context) 
	{
		String taskName = task.getName();
		Hashtable parserRules = task.getResultParsers();
		if( parserRules == null ) {
			// A task without parser rules yields -1; otherwise 0 is returned no matter what the
			// rules matched.
			return -1;
		}
		Enumeration e = parserRules.keys();
		while (e.hasMoreElements()) {
			RegexParserRule rule = (RegexParserRule)parserRules.get(e.nextElement());
			executeParserRule(taskName, rule, response, context);
		}
		return 0;
	}
	
	private void executeParserRule(String taskName, RegexParserRule rule, String response[], TelnetDeviceContext context) {
		String expression = rule.getExpression();
		expression = TaskController.replaceVariables(expression, context);
		String type = rule.getType();
		rule.getName();
		rule.getInterations();
		int start = rule.getStart();
		rule.getStartLine();
		Pattern p;
		Matcher m;
		Hashtable groups = rule.getAttributes();
		
		if( type == null || type.equalsIgnoreCase("find") ) {
			p = Pattern.compile(expression);
			int responseSize = response.length;
			// count starts at 1 and is shared by all response lines, so with groups {ip=1} and two
			// lines holding two matches each, values land in ip.1 through ip.4.
			int count = 1;
			for(int i=0; i< responseSize; i++) {
				String indResult = response[i]; 
				if( indResult == null ) {
					continue;
				}
				m = p.matcher(indResult);
				// With a positive start, the first match must begin searching at that offset;
				// lines shorter than start, or without a match from there, are skipped whole. The
				// later find() calls continue after that first match.
				if( start > 0 ) {
					if ( start <= indResult.length() && m.find(start) ) {
						Enumeration e = groups.keys();
						while (e.hasMoreElements()) {
							String groupName = (String)e.nextElement();
							int gr = ((Integer)groups.get(groupName)).intValue();
							String result = m.group(gr);
							context.setResponse(groupName+"."+count, result, taskName);
						}
						count = count + 1;
					}
					else {
						continue;
					}
				}
				while ( m.find() ) {
					Enumeration e = groups.keys();
					while (e.hasMoreElements()) {
						String groupName = (String)e.nextElement();
						int gr = ((Integer)groups.get(groupName)).intValue();
						String result = m.group(gr);
						context.setResponse(groupName+"."+count, result, taskName);
					}
					count = count + 1;
				}
			}
		}
		else if( type.equalsIgnoreCase("matches")) {
			p = Pattern.compile(expression);
			int responseSize = response.length;
			boolean result = false;
			for(int i=0; i< responseSize; i++) {
				String indResult = response[i]; 
				if( indResult == null ) {
					continue;
				}
				m = p.matcher(response[i]);
				if( m.find() ) {
					result = true;
					break;
				}
			}
			// Every attribute name receives the same flag: "true" if any non-null line contains a
			// match, otherwise "false".
			Enumeration e = groups.keys();
			while (e.hasMoreElements()) {
				String groupName = (String)e.nextElement();
				context.setResponse(groupName, String.valueOf(result), taskName);
			}
		}
		
	}
}
