/*
 * Stand-in for the SNMP API's MIB store (com.adventnet.snmp.mibs.MibOperations): resolves
 * labels to OIDs and gives nodes and syntaxes of the MIB modules it loaded. It reads the SMI
 * files (SMIv1/SMIv2 text) in the folders of the setting snmp.mibs.path (separated by the path
 * separator; default "mibs", relative to the working directory). Numbered OIDs need no MIB.
 */
package com.adventnet.snmp.mibs;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.adventnet.snmp.snmp2.SnmpOID;

public class MibOperations
{
    private static MibOperations loaded;

    private final Map byLabel = new HashMap();
    private final Map byOid = new HashMap();
    /** Textual conventions and types: name to base syntax. */
    private final Map types = new HashMap();

    /** The MIBs of the setting snmp.mibs.path, read once. */
    public static synchronized MibOperations getDefault()
    {
        if (loaded == null)
        {
            loaded = new MibOperations();
            String path = System.getProperty("snmp.mibs.path", "mibs");
            String[] dirs = path.split(File.pathSeparator);
            for (int i = 0; i < dirs.length; i++)
            {
                File[] files = new File(dirs[i]).listFiles();
                if (files == null)
                {
                    continue;
                }
                java.util.Arrays.sort(files);
                for (int j = 0; j < files.length; j++)
                {
                    if (files[j].isFile())
                    {
                        try
                        {
                            loaded.loadMibModule(files[j]);
                        }
                        catch (Exception e)
                        {
                            System.err.println("MIB " + files[j] + " not loaded: " + e);
                        }
                    }
                }
            }
        }
        return loaded;
    }

    public MibOperations()
    {
        String[][] roots = {{"ccitt", "0"}, {"iso", "1"}, {"joint-iso-ccitt", "2"}, {"org", "1.3"},
            {"member-body", "1.2"}, {"dod", "1.3.6"}, {"internet", "1.3.6.1"}, {"directory", "1.3.6.1.1"},
            {"mgmt", "1.3.6.1.2"}, {"mib-2", "1.3.6.1.2.1"}, {"transmission", "1.3.6.1.2.1.10"},
            {"experimental", "1.3.6.1.3"}, {"private", "1.3.6.1.4"}, {"enterprises", "1.3.6.1.4.1"},
            {"security", "1.3.6.1.5"}, {"snmpV2", "1.3.6.1.6"}, {"zeroDotZero", "0.0"}};
        for (int i = 0; i < roots.length; i++)
        {
            define(roots[i][0], roots[i][1]);
        }
    }

    /** A label ("sysName", "sysName.0", "IF-MIB::ifDescr.2") or a numbered OID (see SnmpOID); null if unknown. */
    public SnmpOID getSnmpOID(String name)
    {
        String text = name.trim();
        int module = text.indexOf("::");
        if (module >= 0)
        {
            text = text.substring(module + 2);
        }
        if (text.startsWith(".") || text.length() > 0 && Character.isDigit(text.charAt(0)))
        {
            return new SnmpOID(text);
        }
        int dot = text.indexOf('.');
        String label = dot < 0 ? text : text.substring(0, dot);
        MibNode node = (MibNode) byLabel.get(label);
        if (node == null)
        {
            return null;
        }
        return new SnmpOID(node.getNumberedOIDString() + (dot < 0 ? "" : text.substring(dot)));
    }

    /** The node of this OID (or of the object an instance OID belongs to); null if not loaded. */
    public MibNode getMibNode(SnmpOID oid)
    {
        if (oid == null)
        {
            return null;
        }
        String text = oid.toString().substring(1);
        while (text.length() > 0)
        {
            MibNode node = (MibNode) byOid.get(text);
            if (node != null)
            {
                return node;
            }
            int dot = text.lastIndexOf('.');
            text = dot < 0 ? "" : text.substring(0, dot);
        }
        return null;
    }

    public MibNode getMibNode(String name)
    {
        return getMibNode(getSnmpOID(name));
    }

    /** The syntax of the object at this OID; null if not loaded or not a leaf. */
    public LeafSyntax getLeafSyntax(SnmpOID oid)
    {
        MibNode node = getMibNode(oid);
        return node == null ? null : node.syntax;
    }

    private MibNode define(String label, String oid)
    {
        MibNode node = (MibNode) byOid.get(oid);
        if (node == null)
        {
            node = new MibNode(label, oid);
            byOid.put(oid, node);
            int dot = oid.lastIndexOf('.');
            MibNode parent = dot < 0 ? null : (MibNode) byOid.get(oid.substring(0, dot));
            if (parent != null)
            {
                parent.children.addElement(node);
            }
        }
        if (!byLabel.containsKey(label))
        {
            byLabel.put(label, node);
        }
        return node;
    }

    /** Reads one SMI module: OID assignments, object types with syntax and access, types. */
    public void loadMibModule(File file) throws Exception
    {
        List tokens = tokenize(new FileReader(file));
        // assignments whose parent is not known yet are retried until no more resolve
        List pending = new ArrayList();
        for (int i = 1; i + 1 < tokens.size(); i++)
        {
            if (!tokens.get(i).equals("::="))
            {
                continue;
            }
            String before = (String) tokens.get(i - 1);
            if (Character.isUpperCase(before.charAt(0)) && !before.equals("IDENTIFIER") && !before.startsWith("\""))
            {
                // type assignment: Name ::= [TEXTUAL-CONVENTION ... SYNTAX] base
                int next = indexOf(tokens, "::=", i + 1);
                List rhs = tokens.subList(i + 1, next < 0 ? tokens.size() : next);
                int syntaxAt = rhs.indexOf("SYNTAX");
                if (!rhs.isEmpty())
                {
                    types.put(before, rhs.get(0).equals("TEXTUAL-CONVENTION") && syntaxAt >= 0
                        ? parseSyntax(rhs, syntaxAt + 1) : parseSyntax(rhs, 0));
                }
                continue;
            }
            int end = indexOf(tokens, "}", i + 1);
            if (before.equals("IDENTIFIER") && i >= 3 && tokens.get(i + 1).equals("{") && end > 0)
            {
                pending.add(new Object[] {tokens.get(i - 3), tokens.subList(i + 2, end), new ArrayList()});
                continue;
            }
            int macro = i - 1;
            while (macro > 0 && !MACROS.contains(tokens.get(macro)) && !tokens.get(macro).equals("::="))
            {
                macro--;
            }
            if (macro > 0 && MACROS.contains(tokens.get(macro)) && tokens.get(i + 1).equals("{") && end > 0)
            {
                pending.add(new Object[] {tokens.get(macro - 1), tokens.subList(i + 2, end), tokens.subList(macro, i)});
            }
        }
        boolean progress = true;
        while (progress && !pending.isEmpty())
        {
            progress = false;
            for (int p = 0; p < pending.size(); p++)
            {
                Object[] a = (Object[]) pending.get(p);
                if (assign((String) a[0], (List) a[1], (List) a[2]))
                {
                    pending.remove(p--);
                    progress = true;
                }
            }
        }
    }

    private static final List MACROS = java.util.Arrays.asList(new String[] {"OBJECT-TYPE", "MODULE-IDENTITY",
        "OBJECT-IDENTITY", "NOTIFICATION-TYPE", "OBJECT-GROUP", "NOTIFICATION-GROUP", "MODULE-COMPLIANCE",
        "AGENT-CAPABILITIES"});

    private boolean assign(String name, List value, List clauses)
    {
        MibNode parent = (MibNode) byLabel.get(value.get(0));
        String oid;
        if (parent != null)
        {
            oid = parent.oid;
        }
        else if (isNumber((String) value.get(0)))
        {
            oid = (String) value.get(0);
        }
        else
        {
            return false;
        }
        for (int k = 1; k < value.size(); k++)
        {
            String part = (String) value.get(k);
            int paren = part.indexOf('(');
            if (paren > 0)
            {
                oid = oid + "." + part.substring(paren + 1, part.length() - 1);
                define(part.substring(0, paren), oid);
            }
            else if (isNumber(part))
            {
                oid = oid + "." + part;
            }
        }
        MibNode node = define(name, oid);
        int syntaxAt = clauses.indexOf("SYNTAX");
        if (syntaxAt >= 0)
        {
            if ("SEQUENCE".equals(clauses.get(syntaxAt + 1)) && "OF".equals(clauses.get(syntaxAt + 2)))
            {
                node.table = true;
            }
            else
            {
                node.syntax = parseSyntax(clauses, syntaxAt + 1);
            }
        }
        int accessAt = clauses.indexOf("MAX-ACCESS");
        if (accessAt < 0)
        {
            accessAt = clauses.indexOf("ACCESS");
        }
        if (accessAt >= 0)
        {
            String access = (String) clauses.get(accessAt + 1);
            if (access.equals("read-only") || access.equals("accessible-for-notify"))
            {
                node.access = MibNode.READ_ONLY;
            }
            else if (access.startsWith("read-"))
            {
                node.access = MibNode.READ_WRITE;
            }
        }
        return true;
    }

    private LeafSyntax parseSyntax(List tokens, int at)
    {
        String base = (String) tokens.get(at);
        if (base.equals("OCTET") || base.equals("OBJECT"))
        {
            base = base.equals("OBJECT") ? "OBJECT" : "OCTET STRING";
        }
        LeafSyntax known = (LeafSyntax) types.get(base);
        LeafSyntax syntax = new LeafSyntax(known != null ? known.name : base);
        if (known != null)
        {
            syntax.enums.putAll(known.enums);
        }
        if (at + 1 < tokens.size() && tokens.get(at + 1).equals("{"))
        {
            for (int k = at + 2; k < tokens.size() && !tokens.get(k).equals("}"); k++)
            {
                String part = (String) tokens.get(k);
                int paren = part.indexOf('(');
                if (paren > 0)
                {
                    syntax.enums.put(part.substring(0, paren),
                        Integer.valueOf(part.substring(paren + 1, part.length() - 1).trim()));
                }
            }
        }
        return syntax;
    }

    private static int indexOf(List tokens, String token, int from)
    {
        for (int k = from; k < tokens.size(); k++)
        {
            if (tokens.get(k).equals(token))
            {
                return k;
            }
        }
        return -1;
    }

    private static boolean isNumber(String s)
    {
        return s.length() > 0 && s.chars().allMatch(Character::isDigit);
    }

    /** Words, "::=", braces; "name(1)" and "name (1)" become one token; comments and strings go. */
    private static List tokenize(Reader reader) throws Exception
    {
        List tokens = new ArrayList();
        try
        {
            StringBuffer text = new StringBuffer();
            char[] buf = new char[8192];
            for (int n; (n = reader.read(buf)) > 0;)
            {
                text.append(buf, 0, n);
            }
            String s = text.toString();
            int i = 0;
            while (i < s.length())
            {
                char c = s.charAt(i);
                if (Character.isWhitespace(c) || c == ',' || c == ';')
                {
                    i++;
                }
                else if (s.startsWith("--", i))
                {
                    int eol = s.indexOf('\n', i);
                    int close = s.indexOf("--", i + 2);
                    i = close >= 0 && (eol < 0 || close < eol) ? close + 2 : (eol < 0 ? s.length() : eol);
                }
                else if (c == '"')
                {
                    int close = s.indexOf('"', i + 1);
                    tokens.add("\"\"");
                    i = close < 0 ? s.length() : close + 1;
                }
                else if (s.startsWith("::=", i))
                {
                    tokens.add("::=");
                    i += 3;
                }
                else if (c == '{' || c == '}' || c == '|' || c == ')')
                {
                    tokens.add(String.valueOf(c));
                    i++;
                }
                else if (c == '(')
                {
                    // "(1)" after a word: join it to the word; a size or range: skip it
                    int close = s.indexOf(')', i);
                    String inner = s.substring(i + 1, close < 0 ? s.length() : close).trim();
                    if (!tokens.isEmpty() && isNumber(inner.replace("-", "")) && inner.indexOf("..") < 0
                        && Character.isLetter(((String) tokens.get(tokens.size() - 1)).charAt(0)))
                    {
                        tokens.set(tokens.size() - 1, tokens.get(tokens.size() - 1) + "(" + inner + ")");
                    }
                    i = close < 0 ? s.length() : skipParens(s, i);
                }
                else
                {
                    int j = i;
                    while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "{}(),;\"|".indexOf(s.charAt(j)) < 0
                        && !s.startsWith("--", j) && !s.startsWith("::=", j))
                    {
                        j++;
                    }
                    tokens.add(s.substring(i, j));
                    i = j;
                }
            }
        }
        finally
        {
            reader.close();
        }
        return tokens;
    }

    private static int skipParens(String s, int open)
    {
        int depth = 0;
        for (int k = open; k < s.length(); k++)
        {
            if (s.charAt(k) == '(')
            {
                depth++;
            }
            else if (s.charAt(k) == ')' && --depth == 0)
            {
                return k + 1;
            }
        }
        return s.length();
    }
}
