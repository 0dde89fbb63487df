/*
 * Stores alarm notification profiles in relational tables and reads them back as Properties and
 * Vectors. init registers most SQL strings once with the shared RelationalAPI and keeps the
 * returned statement IDs in static fields. The query methods fetch a pooled
 * PreparedStatementWrapper by ID, bind it, run it and hand it back to the pool in a finally block.
 * A profile is one NotificationProfile row (type, ID, name) plus rows in a detail table chosen by
 * type: 1 email with MailIds addresses, 2 play sound, 3 run command, 4 trap with TrapVarBindings.
 * ExpertToNotification links alarm IDs to profile IDs, and write methods wrap their statements in
 * a TransactionAPI transaction and call rollback from their catch blocks.
 */
package com.adventnet.wifi.fault.server;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.store.relational.RelationalAPI;
import com.adventnet.nms.store.relational.RelationalTopoObject;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.transaction.NotSupportedException;

/**
 * Instances share the static statement IDs but each holds its own relapi and transactionAPI.
 * db2str, called on every string bound below, comes from the RelationalTopoObject hierarchy, since
 * this class does not define it.
 */
public class NotificationDBHandler extends RelationalTopoObject {

	/**
	 * Static, so statement registration in init happens once per class load, however many
	 * instances are built. It is set to true only at the end of init.
	 */
	static boolean initialized = false;
	/**
	 * Pool IDs from relapi.getPreparedStatementID, shared by all instances. Most are set in init.
	 * psIDForprofileTypeAdd is set in populateProfileTypes. psIDForGetID is reassigned to a new
	 * max() query just before each getMaxID call, so its value depends on the last caller.
	 */
	static int psIDForEmailAdd, psIDForPlaySoundAdd, psIDFormailToAdd, psIDForprofileAdd, psIDForprofileDelete, psIDForprofileGet, psIDForemailUpdate, psIDForPlaySoundUpdate, psIDForGetID, psIDForprofileTypeAdd, psIDForMailDelete, psIDForprofiles, psIDForEmailSelect, psIDForPlaySoundSelect, psIDForMailIdSelect, psIDForexpertAdd, psIDForexpertDel, psIDForexpertNotification, psIDForprofileTypeQry, psIDForassociation,psIDForRunCommandSelect,psIDForRunCommandAdd,psIDForRunCommandUpdate,psIDForSendTrapAdd,psIDForVarBindAdd,psIDFortrapDelete,psIDFortrapUpdate,psIDForTrapSelect,psIDForTrapVarBindSelect;
	/**
	 * The constructor overwrites this as well, so a direct new replaces the instance that
	 * getInstance hands out.
	 */
	private static NotificationDBHandler notificationDB = null;
	private TransactionAPI transactionAPI = null;
	private RelationalAPI relapi = null;

	/**
	 * transactionAPI is an instance field and is always null here, so every construction fetches
	 * the transaction handle and runs init. On the first run, init fetches the handle a second
	 * time.
	 */
	public NotificationDBHandler() {
		notificationDB = this;
		if (transactionAPI == null) {
			initTransactionAPI();
			init();
		}
	}

	/** Returns the statement in hand to the pool before taking the next one. */
	private PreparedStatementWrapper refetch(PreparedStatementWrapper inHand, int psID) {
		// Callers keep a single wrapper variable and return only that one in their finally block.
		// Any wrapper replaced here must therefore go back to the pool now, or it would never be
		// returned.
		relapi.returnPreparedStatement(inHand);
		return relapi.fetchPreparedStatement(psID);
	}

	/**
	 * Lazily builds the single instance on the first call and reuses it after that.
	 */
	public static NotificationDBHandler getInstance() {
		if (notificationDB == null) {
			notificationDB = new NotificationDBHandler();
		}
		return notificationDB;
	}

	public void init() {
		// relapi is assigned before the initialized check because it is per instance: a second
		// instance skips registration but still needs its own relapi.
		relapi = NmsUtil.relapi;

		if (initialized)
			return;

		initTransactionAPI();

		// The column in the WHERE clause is named through RelationalUtil.getAlias rather than
		// written literally. The same pattern is used for the other built queries below.
		String profileGetQry = new StringBuffer().append("select PROFILE_ID from NotificationProfile where ( ( ")
				.append(RelationalUtil.getAlias("profileName")).append(" = ? )").append(")").toString();
		psIDForprofileGet = relapi.getPreparedStatementID(profileGetQry);

		// Returns the ID, type and name of each profile linked to one alarm. getNotificationVector
		// reads the three columns by position in exactly this order.
		String profileTypeQry = "select ExpertToNotification.PROFILE_ID,NotificationProfile.PROFILETYPE,NotificationProfile.PROFILE_NAME from ExpertToNotification,NotificationProfile where "
				+ "(NotificationProfile.PROFILE_ID = ExpertToNotification.PROFILE_ID AND  " + "ExpertToNotification."
				+ "ALARMID" + "  = ? " + ")";

		psIDForprofileTypeQry = relapi.getPreparedStatementID(profileTypeQry);

		String expertDelQry = new StringBuffer().append("delete from ExpertToNotification where ( ( ")
				.append(RelationalUtil.getAlias("alarmId")).append(" = ? )").append(")").toString();
		psIDForexpertDel = relapi.getPreparedStatementID(expertDelQry);

		String expertNotificationQry = new StringBuffer()
				.append("select PROFILE_ID from ExpertToNotification where ( ( ")
				.append(RelationalUtil.getAlias("alarmId")).append(" = ? )").append(")").toString();
		psIDForexpertNotification = relapi.getPreparedStatementID(expertNotificationQry);

		String profilesQry = "select * from NotificationProfile";
		psIDForprofiles = relapi.getPreparedStatementID(profilesQry);

		String associationQry = "select distinct(ALARMID) from ExpertToNotification";
		psIDForassociation = relapi.getPreparedStatementID(associationQry);

		// The values are positional: profile type, profile ID, profile name. addThisProfile binds
		// them in that order, and getAllProfiles reads them back by column index on that same
		// basis.
		String profileAddQry = "insert into NotificationProfile values (  ?, ?, ? )";
		psIDForprofileAdd = relapi.getPreparedStatementID(profileAddQry);

		String expertAddQry = "insert into ExpertToNotification values (  ?, ? )";
		psIDForexpertAdd = relapi.getPreparedStatementID(expertAddQry);

		String EmailSelect = "select NotificationProfile.PROFILE_ID,MAIL_FROM,SUBJECT,MAIL_MESSAGE from "
				+ " EmailNotification,NotificationProfile where " + " ( NotificationProfile.PROFILE_ID "
				+ "=EmailNotification.PROFILE_ID AND NotificationProfile.PROFILE_NAME " + " = ? " + ")";

		psIDForEmailSelect = relapi.getPreparedStatementID(EmailSelect);

		// Positional values: profile ID, mail from, subject, message.
		String EmailAddQry = "insert into EmailNotification values (  ?, ?, ?, ? )";
		psIDForEmailAdd = relapi.getPreparedStatementID(EmailAddQry);

		// Positional values: profile ID, the row's own ID, one address. An email profile gets one
		// row per address.
		String mailToAddQry = "insert into MailIds values (  ?, ?, ? )";
		psIDFormailToAdd = relapi.getPreparedStatementID(mailToAddQry);

		// Parameters 1–3 are the new from, subject and message, and parameter 4 is the profile ID.
		// updateThisProfile binds them in this order.
		String emailUpdate = new StringBuffer().append("update EmailNotification set ")
				.append(RelationalUtil.getAlias("mailFrom")).append(" = ?,")
				.append(RelationalUtil.getAlias("subject")).append(" = ?,")
				.append(RelationalUtil.getAlias("emailMessage")).append(" = ?").append(" where ")
				.append(RelationalUtil.getAlias("profileId")).append(" = ?").toString();
		psIDForemailUpdate = relapi.getPreparedStatementID(emailUpdate);

		String PlaySoundAddQry = "insert into PlaySoundNotification  values (  ?, ? )";
		psIDForPlaySoundAdd = relapi.getPreparedStatementID(PlaySoundAddQry);

		String playSoundUpdate = new StringBuffer().append("update PlaySoundNotification set ")
				.append(RelationalUtil.getAlias("soundFileName")).append(" = ?").append(" where ")
				.append(RelationalUtil.getAlias("profileId")).append(" = ?").toString();
		psIDForPlaySoundUpdate = relapi.getPreparedStatementID(playSoundUpdate);

		String playSoundSelect = "select NotificationProfile.PROFILE_ID,SOUNDFILENAME from "
				+ " PlaySoundNotification,NotificationProfile where " + " ( NotificationProfile.PROFILE_ID "
				+ "=PlaySoundNotification.PROFILE_ID AND NotificationProfile.PROFILE_NAME " + "= ? " + ")";

		psIDForPlaySoundSelect = relapi.getPreparedStatementID(playSoundSelect);

		// Matches on profile name, not ID, so the caller passes the name that getAllProfiles
		// reports.
		String profileDelQry = new StringBuffer().append("delete from NotificationProfile "
		 +" where ").append(RelationalUtil.getAlias("profileName"))
				.append(" = ?").toString();
		psIDForprofileDelete = relapi.getPreparedStatementID(profileDelQry);

		String mailIdsDelQry = new StringBuffer().append("delete from MailIds "
		 +" where ").append(RelationalUtil.getAlias("profileId"))
				.append(" = ?").toString();
		psIDForMailDelete = relapi.getPreparedStatementID(mailIdsDelQry);

		
		String mailIdsSelectQry = new StringBuffer().append("select MAIL_TO from MailIds "
		 +" where ").append(RelationalUtil.getAlias("profileId"))
				.append(" = ?").toString();
		psIDForMailIdSelect = relapi.getPreparedStatementID(mailIdsSelectQry);
		
		
		String runCommand = "select NotificationProfile.PROFILE_ID,COMMAND from "
			+" RunSystemCommand ,NotificationProfile where "
			+" ( NotificationProfile.PROFILE_ID "
			+"=RunSystemCommand.PROFILE_ID AND NotificationProfile.PROFILE_NAME "
			+"= ? "
			+")";
		
		psIDForRunCommandSelect = relapi.getPreparedStatementID(runCommand);
		
		String runCommandAddQry = "insert into RunSystemCommand  values (  ?, ? )";
		psIDForRunCommandAdd = relapi.getPreparedStatementID(runCommandAddQry);
		
		String runCommandUpdate = new StringBuffer().append("update RunSystemCommand set ")
		.append(RelationalUtil.getAlias("command")).append(" = ?")
		.append(" where ").append(RelationalUtil.getAlias("profileId")).append(" = ?")
		.toString();
		psIDForRunCommandUpdate = relapi.getPreparedStatementID(runCommandUpdate);
		
		
		// Positional values: profile ID, manager name, enterprise OID, generic type, specific
		// type, community, port.
		String sendTrapAddQry = "insert into TrapNotification values (  ?, ?, ?, ?, ?, ?, ? )";
		psIDForSendTrapAdd = relapi.getPreparedStatementID(sendTrapAddQry);
		
		// Positional values: profile ID, then the three parts of one varbind. getSendTrapProps
		// reads them back as columns 2–4.
		String varBindsAddQry = "insert into TrapVarBindings values (  ?, ?, ?, ? )";
		psIDForVarBindAdd = relapi.getPreparedStatementID(varBindsAddQry);
		
		
		// Parameters 1–6 are the trap fields in the insert's order without the ID, and parameter 7
		// is the profile ID.
		String trapUpdate = new StringBuffer().append("update TrapNotification set ")
		.append(RelationalUtil.getAlias("managerName")).append(" = ?,")
		.append(RelationalUtil.getAlias("enterpriseOID")).append(" = ?,")
		.append(RelationalUtil.getAlias("gt")).append(" = ?,")
		.append(RelationalUtil.getAlias("st")).append(" = ?,")
		.append(RelationalUtil.getAlias("community")).append(" = ?,")
		.append(RelationalUtil.getAlias("port")).append(" = ?")
		.append(" where ").append(RelationalUtil.getAlias("profileId")).append(" = ?")
		.toString();
		psIDFortrapUpdate = relapi.getPreparedStatementID(trapUpdate);
		
		
		String varBindDelQry = new StringBuffer().append("delete from TrapVarBindings "
		 +" where ").append(RelationalUtil.getAlias("profileId"))
				.append(" = ?").toString();
		
		psIDFortrapDelete = relapi.getPreparedStatementID(varBindDelQry);
		
		String trapSelect = "select NotificationProfile.PROFILE_ID,MANAGERNAME,ENTERPRISEOID,GT,ST,COMMUNITY,PORT from "
		+" TrapNotification,NotificationProfile where "
		+" ( NotificationProfile.PROFILE_ID "
		+"=TrapNotification.PROFILE_ID AND NotificationProfile.PROFILE_NAME "
		+"= ? "
		+")";
		psIDForTrapSelect = relapi.getPreparedStatementID(trapSelect);
		
		String varBindsSelectQry = new StringBuffer().append("select * from "
				+" TrapVarBindings where ").append(RelationalUtil.getAlias("profileId"))
						.append(" = ?").toString();
		psIDForTrapVarBindSelect = relapi.getPreparedStatementID(varBindsSelectQry);
				
		// Set last, so if a runtime exception escapes an earlier registration, the flag stays
		// false and a later init repeats the whole registration.
		initialized = true;
	}

	/**
	 * Builds one Properties per profile linked to alarmId. It looks each profile up by name
	 * through the getter for its type and tags the result with "profiletype". For example, alarm 5
	 * linked to an email profile and a sound profile yields two entries: one with mailFrom,
	 * subject, message, mailTo and profiletype "1", the other with audioFile and profiletype "2".
	 * On an exception it returns whatever entries were collected before the failure.
	 */
	public Vector getNotificationVector(int alarmId) {

		Vector profVect = new Vector();
		Properties temp = null;
		ResultSet rs = null;
		PreparedStatementWrapper ps = null;
		try {

			ps = relapi.fetchPreparedStatement(psIDForprofileTypeQry);
			PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

			if (preparedStatementForGet != null) {
				preparedStatementForGet.setInt(1, alarmId);

				rs = relapi.executeQuery(preparedStatementForGet);
				while (rs.next()) {
					int id = rs.getInt(1);
					int type = rs.getInt(2);
					String profileName = rs.getString(3);
					
					// profile types: 1 = email, 2 = play sound, 3 = run command, 4 = send trap
					if (type == 1) {
						// Each getter fetches its own pooled statement while this method's
						// statement and result set are still open, so two wrappers are out at
						// once.
						temp = getMailProps(profileName);
						} 
					
					else if (type == 2) {
						temp = getPlaySoundProps(profileName);
						} 
					else if(type == 3)
						{
						temp = getRunCommandProps(profileName);
						}
					else if(type == 4)
					{
					temp = getSendTrapProps(profileName);
					}
					
					// A getter returns null when its join finds no detail row for the name, or
					// when it catches an exception. Such profiles are left out of the result.
					if (temp != null) {
						temp.put("profiletype", "" + type);
						profVect.add(temp);
					}

				}

				// Returning inside the try still runs the finally block, so the result set is
				// closed and the statement is returned to the pool.
				return profVect;
			}

		} catch (Exception sqle) {
			System.err.println("Exception getting Max ID " + sqle);
			sqle.printStackTrace();
		}

		finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception sqlException) {
				sqlException.printStackTrace();
			}
			relapi.returnPreparedStatement(ps);
		}

		return profVect;
	}

	/**
	 * Returns the IDs of the profiles linked to one alarm, as Strings, in the order the database
	 * returns them. The result is empty when there are no links or when an exception is caught.
	 */
	public Vector getProfilesForThisExpert(int id) {

		Vector profVect = new Vector();
		ResultSet rs = null;
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForexpertNotification);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if (preparedStatementForGet != null) {
			try {

				preparedStatementForGet.setInt(1, id);

				rs = relapi.executeQuery(preparedStatementForGet);
				while (rs.next()) {
					profVect.addElement("" + rs.getInt(1));
				}

				return profVect;
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}

			finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				relapi.returnPreparedStatement(ps);
			}
		}
		return profVect;
	}

	/**
	 * Returns every profile as Properties with profileName, profiletype and profileId. Because the
	 * query is select *, the columns are read by position: 1 is the type, 2 is the ID and 3 is the
	 * name, following the insert order.
	 */
	public Vector getAllProfiles() {

		Vector profVect = new Vector();
		Properties temp = null;
		ResultSet rs = null;
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForprofiles);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if (preparedStatementForGet != null) {
			try {

				rs = relapi.executeQuery(preparedStatementForGet);
				while (rs.next()) {
					temp = new Properties();
					temp.put("profileName", rs.getString(3));
					temp.put("profiletype", rs.getString(1));
					temp.put("profileId", rs.getString(2));
					profVect.add(temp);
				}

				return profVect;
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}

			finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				relapi.returnPreparedStatement(ps);
			}
		}
		return profVect;
	}

	/**
	 * Returns each alarm ID that has at least one profile linked, once per ID, as Strings.
	 */
	public Vector getAssociations() {

		Vector profVect = new Vector();
		Properties temp = null;
		ResultSet rs = null;
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForassociation);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		if (preparedStatementForGet != null) {
			try {

				rs = relapi.executeQuery(preparedStatementForGet);
				while (rs.next()) {
					profVect.addElement("" + rs.getInt(1));
				}

				return profVect;
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}

			finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				relapi.returnPreparedStatement(ps);
			}
		}
		return profVect;
	}

	/**
	 * Runs whatever max() query psIDForGetID currently points at, so the caller must register that
	 * query just before calling. It returns 0 when there is no row, when the column is SQL NULL,
	 * or when an exception is caught. For example, an empty MailIds table gives max(ID) NULL,
	 * which yields 0, so the first address inserted gets ID 1.
	 */
	private int getMaxID() {
		int id = 0;
		ResultSet rs = null;
		PreparedStatementWrapper ps = relapi.fetchPreparedStatement(psIDForGetID);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();

		if (preparedStatementForGet != null) {
			try {
				rs = relapi.executeQuery(preparedStatementForGet);

				if (rs.next()) {
					int value = rs.getInt(1);
					// getInt already yields 0 for NULL. The wasNull check makes the empty-table
					// case explicit rather than relying on that.
					boolean isNull = rs.wasNull();

					if (isNull) {
						id = 0;
					} else {
						id = value;
					}
				}

			} catch (Exception sqle) {
				System.err.println("Exception getting Max ID " + sqle);
				sqle.printStackTrace();
			}

			finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception sqlException) {
					sqlException.printStackTrace();
				}
				relapi.returnPreparedStatement(ps);
			}
		}
		return id;
	}

	/**
	 * Seeds ProfileType with the four fixed type codes that the rest of the class branches on,
	 * inside one transaction. After the commit it adds the two default profiles.
	 */
	public void populateProfileTypes() {
		PreparedStatementWrapper ps = null;

		String profileTypeAddQry = "insert into ProfileType values (  ?, ? )";

		try {
			beginTransaction();

			// This statement is registered here instead of in init, so it exists only once this
			// method has run.
			psIDForprofileTypeAdd = relapi.getPreparedStatementID(profileTypeAddQry);
			ps = relapi.fetchPreparedStatement(psIDForprofileTypeAdd);
			PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();

			// One statement is reused for all four rows. Each pair of set calls overwrites the
			// previous bindings before executeUpdate runs.
			preparedStatementForAdd.setInt(1, 1);
			preparedStatementForAdd.setString(2, db2str("Send Email"));
			relapi.executeUpdate(preparedStatementForAdd);

			preparedStatementForAdd.setInt(1, 2);
			preparedStatementForAdd.setString(2, db2str("Play Sound"));

			relapi.executeUpdate(preparedStatementForAdd);

			preparedStatementForAdd.setInt(1, 3);
			preparedStatementForAdd.setString(2, db2str("Run Command"));

			relapi.executeUpdate(preparedStatementForAdd);

			preparedStatementForAdd.setInt(1, 4);
			preparedStatementForAdd.setString(2, db2str("Send Trap"));

			relapi.executeUpdate(preparedStatementForAdd);

			// addDefaultProfile runs only after the type rows are committed, and each of its
			// profiles uses its own transaction. Any exception from the commit or from the
			// defaults is caught here and never reaches the outer rollback.
			try {
				commitTransaction();
				addDefaultProfile();
			} catch (Exception rollEx) {
			}
		}

		catch (Exception txException) {
			System.err.println("Exception in adding Notification  " + txException);
			try {
				rollbackTransaction(txException);
			} catch (Exception rollEx) {
			}
		} finally {
			relapi.returnPreparedStatement(ps);
		}
	}

	/**
	 * Keys are alarm IDs and values are comma-separated profile ID lists, for example {"7" ->
	 * "2,5"}. For each alarm, all existing links are deleted and then one row is inserted per
	 * listed ID, giving (7,2) and (7,5). The whole map is handled in one transaction, so a bad
	 * entry rolls back every alarm.
	 */
	public void saveExpertToNotification(Hashtable profileHash) {

		PreparedStatementWrapper ps = null;
		try {
			beginTransaction();
			String id = "";
			for (Enumeration e = profileHash.keys(); e.hasMoreElements();) {

				// The key is turned into a String and then used for the lookup below. Keys must
				// therefore be Strings for the lookup to find their values.
				id = e.nextElement() + "";

				ps = refetch(ps, psIDForexpertDel);
				PreparedStatement preparedStatementForDel = ps.getPreparedStatement();

				preparedStatementForDel.setInt(1, Integer.parseInt(id));
				relapi.executeUpdate(preparedStatementForDel);

				// An empty value string yields no tokens, so that alarm ends up with no links. A
				// missing value becomes the text "null", fails parseInt and rolls everything back.
				StringTokenizer st = new StringTokenizer(profileHash.get(id) + "", ",");
				int alarm = Integer.parseInt(id);
				String profileId = "";

				while (st.hasMoreTokens()) {

					profileId = st.nextToken();
					ps = refetch(ps, psIDForexpertAdd);
					PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
					if (preparedStatementForAdd != null) {
						preparedStatementForAdd.setInt(1, alarm);
						preparedStatementForAdd.setInt(2, Integer.parseInt(profileId));

						relapi.executeUpdate(preparedStatementForAdd);
					}
				}

			}

			try {
				commitTransaction();
			} catch (Exception rollEx) {
				// Rethrown so a failed commit reaches the outer catch and is rolled back.
				throw rollEx;
			}
		} catch (Exception txException) {
			System.err.println("Exception in deleteing Notification  " + txException);
			try {
				rollbackTransaction(txException);
			} catch (Exception rollEx) {
			}
		} finally {
			relapi.returnPreparedStatement(ps);
		}
	}

	/**
	 * Deletes the NotificationProfile row whose name matches, inside its own transaction. Failures
	 * are logged and rolled back, and the caller is not told.
	 */
	public void deleteThisProfile(String profilename) {

		PreparedStatementWrapper ps = null;
		try {
			beginTransaction();

			ps = relapi.fetchPreparedStatement(psIDForprofileDelete);
			PreparedStatement preparedStatementForDel = ps.getPreparedStatement();
			preparedStatementForDel.setString(1, db2str(profilename));
			relapi.executeUpdate(preparedStatementForDel);
			try {
				commitTransaction();
			} catch (Exception rollEx) {
				throw rollEx;
			}
		} catch (Exception txException) {
			System.err.println("Exception in deleteing Notification  " + txException);
			try {
				rollbackTransaction(txException);
			} catch (Exception rollEx) {
			}
		} finally {
			relapi.returnPreparedStatement(ps);
		}
	}

	/**
	 * Inserts a new profile and its detail rows in one transaction and returns true only when the
	 * commit succeeds. The new ID is the current max PROFILE_ID plus one, for example 4 becomes 5.
	 * A type outside 1–4 inserts only the NotificationProfile row. A missing or non-numeric
	 * profiletype, generic or trap_port fails parsing, rolls back and returns false.
	 */
	public boolean addThisProfile(Properties p) {
		boolean result = false;
		int uniqueID;
		String mailTo = "";
		PreparedStatementWrapper ps = null;
		// The class lock serializes this method with updateThisProfile within this JVM. Two adds
		// in the same process therefore cannot read the same max ID before either inserts.
		synchronized (NotificationDBHandler.class) {
		try {
			String prepareSqlStringForGetID = "select max(PROFILE_ID) from NotificationProfile";
			// Must precede getMaxID, which runs the query that psIDForGetID names at call time.
			psIDForGetID = relapi.getPreparedStatementID(prepareSqlStringForGetID);
			// The max ID is read before the transaction begins. The insert below then uses that
			// value plus one.
			int id = getMaxID();

			beginTransaction();

			ps = relapi.fetchPreparedStatement(psIDForprofileAdd);
			PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();

			if (preparedStatementForAdd != null) {

				synchronized (new Object()) {
					id++;
					uniqueID = id;
				}
				int pType = Integer.parseInt(p.getProperty("profiletype"));
				preparedStatementForAdd.setInt(1, pType);

				preparedStatementForAdd.setInt(2, uniqueID);
				preparedStatementForAdd.setString(3, db2str(p.getProperty("profileName")));
				
				relapi.executeUpdate(preparedStatementForAdd);
				if (pType == 1) {
					ps = refetch(ps, psIDForEmailAdd);
					preparedStatementForAdd = ps.getPreparedStatement();
					preparedStatementForAdd.setInt(1, uniqueID);
					preparedStatementForAdd.setString(2, db2str(p.getProperty("mailFrom")));
					preparedStatementForAdd.setString(3, db2str(p.getProperty("subject")));
					preparedStatementForAdd.setString(4, db2str(p.getProperty("message")));
					
					relapi.executeUpdate(preparedStatementForAdd);

					// The mailTo property is split on commas, and each address gets its own
					// MailIds row. Empty segments produce no token.
					StringTokenizer st = new StringTokenizer(p.getProperty("mailTo"), ",");
					ps = refetch(ps, psIDFormailToAdd);
					preparedStatementForAdd = ps.getPreparedStatement();
					
					prepareSqlStringForGetID = "select max(ID) from MailIds";
					psIDForGetID = relapi.getPreparedStatementID(prepareSqlStringForGetID);
					// MailIds IDs continue from the table's current maximum. For example, a
					// maximum of 10 and the addresses "a,b" give rows with IDs 11 and 12.
					int toId = getMaxID();
					mailTo = "";
					while (st.hasMoreTokens()) {
						mailTo = st.nextToken();
						toId++;
						preparedStatementForAdd.setInt(1, uniqueID);
						preparedStatementForAdd.setInt(2, toId);
						preparedStatementForAdd.setString(3, db2str(mailTo));
						
						relapi.executeUpdate(preparedStatementForAdd);
					}
				} else if (pType == 2) {
					ps = refetch(ps, psIDForPlaySoundAdd);
					preparedStatementForAdd = ps.getPreparedStatement();
					preparedStatementForAdd.setInt(1, uniqueID);
					preparedStatementForAdd.setString(2, db2str(p.getProperty("audioFile")));
					
					relapi.executeUpdate(preparedStatementForAdd);
				}else if(pType == 3) {
					ps = refetch(ps, psIDForRunCommandAdd);
					preparedStatementForAdd = ps.getPreparedStatement();
					preparedStatementForAdd.setInt(1, uniqueID);
					preparedStatementForAdd.setString(2, db2str(p.getProperty("command")));
					
					relapi.executeUpdate(preparedStatementForAdd);
				}else if(pType == 4) {
					
					ps = refetch(ps, psIDForSendTrapAdd);
					preparedStatementForAdd = ps.getPreparedStatement();
					preparedStatementForAdd.setInt(1, uniqueID);
					preparedStatementForAdd.setString(2, db2str(p.getProperty("peername")));
					preparedStatementForAdd.setString(3, db2str(p.getProperty("enterprise")));
					preparedStatementForAdd.setInt(4,Integer.parseInt(p.getProperty("generic")));
					preparedStatementForAdd.setString(5, db2str(p.getProperty("specific")));
					preparedStatementForAdd.setString(6, db2str(p.getProperty("community")));
					preparedStatementForAdd.setInt(7, Integer.parseInt(p.getProperty("trap_port")));
					
					relapi.executeUpdate(preparedStatementForAdd);
					
					// The "varbinds" value must be a String array whose items have the form
					// "a:b:c". An item with fewer than three parts throws ArrayIndexOutOfBounds
					// and rolls back the whole add. Parts after the third are dropped.
					String []varbindArray = (String[])p.get("varbinds");
					if(varbindArray != null) {
						// A single statement serves all varbinds. It is fetched once, outside the
						// loop, and only rebound on each pass.
						ps = refetch(ps, psIDForVarBindAdd);
						preparedStatementForAdd = ps.getPreparedStatement();
					for(int i=0; i<varbindArray.length; i++) {
					String vb[] = varbindArray[i].split(":");
					preparedStatementForAdd.setInt(1, uniqueID);
					preparedStatementForAdd.setString(2,db2str(vb[0]));
					preparedStatementForAdd.setString(3, db2str(vb[1]));
					preparedStatementForAdd.setString(4, db2str(vb[2]));
					relapi.executeUpdate(preparedStatementForAdd);
					}
					}
				}

			}

			try {
				commitTransaction();
			} catch (Exception rollEx) {
				// Rethrown so a failed commit goes to the catch blocks below, which roll back and
				// return false.
				throw rollEx;
			}

		} catch (NmsStorageException storException) {
			System.err.println("Exception setting preparedStatement for Notification :" + storException);
			storException.printStackTrace();
			try {
				rollbackTransaction(storException);
			} catch (Exception rollEx) {
			}
			result = false;
			return result;
		} catch (SQLException sqle) {
			System.err.println("Exception setting preparedStatement for Notification :" + sqle);
			sqle.printStackTrace();
			try {
				rollbackTransaction(sqle);
			} catch (Exception rollEx) {
			}
			result = false;
			return result;
		} catch (Exception txException) {
			System.err.println("Exception in adding Notification  " + txException);
			try {
				rollbackTransaction(txException);
			} catch (Exception rollEx) {
			}
			result = false;
			return result;
		} finally {
			// Returns only the last wrapper fetched. Earlier ones were already handed back by
			// refetch.
			relapi.returnPreparedStatement(ps);
		}

		}

		result = true;
		return result;
	}

	/**
	 * Joins EmailNotification to NotificationProfile by name to get the ID, from, subject and
	 * message. A second query then collects that ID's MailIds addresses into one comma-joined
	 * "mailTo" string, for example rows "a@x" and "b@y" give "a@x,b@y". It returns null when no
	 * email row matches. If an exception occurs after the first row is read, it returns the partly
	 * filled Properties.
	 */
	public Properties getMailProps(String profile) {
		Properties temp = null;
		ResultSet rs = null;
		PreparedStatementWrapper ps = null;
		try {
			int id = 0;
			ps = relapi.fetchPreparedStatement(psIDForEmailSelect);
			PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
			preparedStatementForGet.setString(1, db2str(profile));

			if (preparedStatementForGet != null) {

				rs = relapi.executeQuery(preparedStatementForGet);
				if (rs.next()) {
					temp = new Properties();
					id = rs.getInt(1);
					temp.put("mailFrom", rs.getString(2));
					temp.put("subject", rs.getString(3));
					temp.put("message", rs.getString(4));

					// The first result set is closed here because the variable is about to be
					// reused. The finally block closes only the last result set.
					rs.close();
					ps = refetch(ps, psIDForMailIdSelect);
					preparedStatementForGet = ps.getPreparedStatement();
					preparedStatementForGet.setInt(1, id);
					if (preparedStatementForGet != null) {
						rs = relapi.executeQuery(preparedStatementForGet);
						String mailto = "";
						int t = 0;
						for (; rs.next();) {
							// The counter t keeps a leading comma off the first address. A profile
							// with no addresses gets an empty mailTo.
							if (t == 0) {
								mailto = rs.getString(1);
							} else {
								mailto = mailto + "," + rs.getString(1);
							}
							t++;
						}
						temp.put("mailTo", mailto);
					}
				}
			}

		} catch (Exception txException) {
			System.err.println("Exception in Populating Email Notification  " + txException);

		} finally {
			relapi.returnPreparedStatement(ps);
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return temp;
	}
	
	/**
	 * Returns Properties holding only "command" for the run-command profile with this name. It
	 * returns null when there is no such row or when an exception is caught.
	 */
	public Properties getRunCommandProps(String profile) {
		Properties temp = null;
		ResultSet rs = null;
		PreparedStatementWrapper ps = null;
		try {
			int id = 0;
			ps = relapi.fetchPreparedStatement(psIDForRunCommandSelect);
			PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
			preparedStatementForGet.setString(1, db2str(profile));

			if (preparedStatementForGet != null) {

				rs = relapi.executeQuery(preparedStatementForGet);
				if (rs.next()) {
					id = rs.getInt(1);
					temp = new Properties();
					temp.put("command", rs.getString(2));
				}
			}
		}
			catch (Exception txException) {
				System.err.println("Exception while getting Run Command  Notification props  " + txException);
				txException.printStackTrace();
		}
		finally{
		relapi.returnPreparedStatement(ps);
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
}
			return temp;
}

	/**
	 * Returns Properties holding only "audioFile" for the sound profile with this name. It returns
	 * null when there is no such row or when an exception is caught.
	 */
	public Properties getPlaySoundProps(String profile) {
		Properties temp = null;
		ResultSet rs = null;
		PreparedStatementWrapper ps = null;
		try {
			int id = 0;
			ps = relapi.fetchPreparedStatement(psIDForPlaySoundSelect);
			PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
			preparedStatementForGet.setString(1, db2str(profile));

			if (preparedStatementForGet != null) {

				rs = relapi.executeQuery(preparedStatementForGet);
				if (rs.next()) {
					temp = new Properties();
					temp.put("audioFile", rs.getString(2));
				}
			}
		} catch (Exception txException) {
			System.err.println("Exception in Populating PlaySound  Notification  " + txException);
			txException.printStackTrace();
		} finally {
			relapi.returnPreparedStatement(ps);
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return temp;
	}
	
	/**
	 * Joins TrapNotification to NotificationProfile by name and fills peername, enterprise,
	 * generic, specific, community and trap_port, all as Strings. It then loads that profile's
	 * varbinds and returns null when no trap row matches.
	 */
	public Properties getSendTrapProps(String profile) {
		Properties temp = null;
		ResultSet rs = null;
		PreparedStatementWrapper ps = null;
		try {
			int id = 0;
			ps = relapi.fetchPreparedStatement(psIDForTrapSelect);
			PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
			preparedStatementForGet.setString(1, db2str(profile));

			if (preparedStatementForGet != null) {

				rs = relapi.executeQuery(preparedStatementForGet);
				if (rs.next()) {
					id = rs.getInt(1);
					temp = new Properties();
					temp.put("peername", rs.getString(2));
					temp.put("enterprise", rs.getString(3));
					temp.put("generic", rs.getInt(4)+"");
					temp.put("specific", rs.getInt(5)+"");
					temp.put("community", rs.getString(6));
					// Read as a String here, whereas addThisProfile and updateThisProfile parse
					// trap_port with Integer.parseInt when writing it.
					temp.put("trap_port", rs.getString(7)+"");
					

					rs.close();
					ps = refetch(ps, psIDForTrapVarBindSelect);
					preparedStatementForGet = ps.getPreparedStatement();
					preparedStatementForGet.setInt(1, id);
					if (preparedStatementForGet != null) {
						rs = relapi.executeQuery(preparedStatementForGet);
						
						Vector varbind = new Vector();
						String tempStr = "";
						for (; rs.next();) {
							
							// Rebuilds each varbind as "a:b:c" from columns 2–4. Column 1 is the
							// profile ID, following the insert order, so a row (5, x, y, z)
							// becomes "x:y:z".
							tempStr = rs.getString(2)+":"+rs.getString(3)+":"+rs.getString(4);
							
							varbind.addElement(tempStr);
						}
					// Stored as a Vector of Strings, which is empty when the profile has no
					// varbinds.
					temp.put("varbinds",varbind);	
					}
				}
				 
			}

		} catch (Exception txException) {
			System.err.println("Exception in Populating Email Notification  " + txException);
			txException.printStackTrace();
		} finally {
			relapi.returnPreparedStatement(ps);
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return temp;
	}

	/**
	 * Finds the profile ID by name and then updates the detail table chosen by the caller's
	 * profiletype. If no profile has that name, nothing is changed and false is returned. Mail addresses and varbinds are
	 * replaced wholesale: delete, then insert. The other columns are updated in place.
	 */
	public boolean updateThisProfile(Properties p) {
		String profileName = p.getProperty("profileName");
		int id = 0;
		boolean result = false;
		PreparedStatementWrapper ps = null;
		ResultSet rs = null;
		synchronized (NotificationDBHandler.class) {
		try {
			// The transaction begins before the name lookup, so the lookup and all changes share
			// one transaction under the class lock.
			beginTransaction();

			ps = relapi.fetchPreparedStatement(psIDForprofileGet);
			PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
			preparedStatementForGet.setString(1, db2str(profileName));
			if (preparedStatementForGet != null) {

				rs = relapi.executeQuery(preparedStatementForGet);
				if (rs.next()) {
					id = rs.getInt(1);
				} else {
					// Thrown on purpose so that the SQLException handler rolls back and returns
					// false.
					throw new SQLException("No profile named " + profileName);
				}

				// The branch is chosen by the type the caller passes, not by the type stored in
				// the row that was found.
				int pType = Integer.parseInt(p.getProperty("profiletype"));

				if (pType == 1) {

					ps = refetch(ps, psIDForemailUpdate);
					PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
					preparedStatementForUpdate.setString(1, db2str(p.getProperty("mailFrom")));
					preparedStatementForUpdate.setString(2, db2str(p.getProperty("subject")));
					preparedStatementForUpdate.setString(3, db2str(p.getProperty("message")));
					preparedStatementForUpdate.setInt(4, id);
					relapi.executeUpdate(preparedStatementForUpdate);
					

					// Every address row of the profile is deleted before the new list is inserted.
					// An empty mailTo therefore leaves the profile with no addresses.
					ps = refetch(ps, psIDForMailDelete);
					preparedStatementForUpdate = ps.getPreparedStatement();

					preparedStatementForUpdate.setInt(1, id);
					relapi.executeUpdate(preparedStatementForUpdate);
					

					StringTokenizer st = new StringTokenizer(p.getProperty("mailTo"), ",");
					ps = refetch(ps, psIDFormailToAdd);
					PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
					
					String prepareSqlStringForGetID = "select max(ID) from MailIds";
					psIDForGetID = relapi.getPreparedStatementID(prepareSqlStringForGetID);
					// New address IDs continue from the max ID after the delete above, using the
					// same max+1 scheme as addThisProfile.
					int toId = getMaxID();
					String mailTo = "";
					while (st.hasMoreTokens()) {
						mailTo = st.nextToken();
						toId++;
						preparedStatementForAdd.setInt(1, id);
						preparedStatementForAdd.setInt(2, toId);
						preparedStatementForAdd.setString(3, db2str(mailTo));
						
						relapi.executeUpdate(preparedStatementForAdd);
					}
				}
				if (pType == 2) {

					ps = refetch(ps, psIDForPlaySoundUpdate);
					PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
					preparedStatementForUpdate.setString(1, db2str(p.getProperty("audioFile")));
					preparedStatementForUpdate.setInt(2, id);
					relapi.executeUpdate(preparedStatementForUpdate);
				}else if(pType == 3) {
					
					ps = refetch(ps, psIDForRunCommandUpdate);
					PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
					preparedStatementForUpdate.setString(1, db2str(p.getProperty("command")));
					preparedStatementForUpdate.setInt(2, id);
					relapi.executeUpdate(preparedStatementForUpdate);
					
				}else if(pType == 4) {

					ps = refetch(ps, psIDFortrapUpdate);
					PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
					preparedStatementForUpdate.setString(1,db2str(p.getProperty("peername")));
					preparedStatementForUpdate.setString(2, db2str(p.getProperty("enterprise")));
					preparedStatementForUpdate.setInt(3, Integer.parseInt(p.getProperty("generic")));
					// Here specific is parsed as an int, so a non-numeric value fails the update
					// and rolls it back.
					preparedStatementForUpdate.setInt(4, Integer.parseInt(p.getProperty("specific")));
					preparedStatementForUpdate.setString(5, db2str(p.getProperty("community")));
					preparedStatementForUpdate.setInt(6, Integer.parseInt(p.getProperty("trap_port")));
					preparedStatementForUpdate.setInt(7, id);
					
					relapi.executeUpdate(preparedStatementForUpdate);
					
					// The old varbinds are deleted before the new ones are inserted. If "varbinds"
					// is absent, the profile ends up with none.
					ps = refetch(ps, psIDFortrapDelete);
					preparedStatementForUpdate = ps.getPreparedStatement();
					preparedStatementForUpdate.setInt(1,id);
					relapi.executeUpdate(preparedStatementForUpdate);
					
					
					
					String []varbindArray = (String[])p.get("varbinds");
					
					if(varbindArray != null) {
						ps = refetch(ps, psIDForVarBindAdd);
						PreparedStatement preparedStatementForAdd = ps.getPreparedStatement();
					
					for(int i=0; i<varbindArray.length; i++) {
						String vb[] = varbindArray[i].split(":");
						preparedStatementForAdd.setInt(1, id);
						preparedStatementForAdd.setString(2, db2str(vb[0]));
						preparedStatementForAdd.setString(3, db2str(vb[1]));
						preparedStatementForAdd.setString(4, db2str(vb[2]));
						
						relapi.executeUpdate(preparedStatementForAdd);
					}
					}
				}

			}
			try {
				commitTransaction();
			} catch (Exception rollEx) {
				// Rethrown so a failed commit is rolled back by the handlers below.
				throw rollEx;
			}
		} catch (NmsStorageException storException) {
			System.err.println("Exception setting preparedStatement for Notification :" + storException);
			storException.printStackTrace();
			try {
				rollbackTransaction(storException);
			} catch (Exception rollEx) {
			}

			result = false;
			return result;
		} catch (SQLException sqle) {
			System.err.println("Exception setting preparedStatement for Notification :" + sqle);
			sqle.printStackTrace();
			try {
				rollbackTransaction(sqle);
			} catch (Exception rollEx) {
			}
			result = false;
			return result;
		} catch (Exception txException) {
			System.err.println("Exception in adding Notification  " + txException);
			try {
				rollbackTransaction(txException);
			} catch (Exception rollEx) {
			}

			result = false;
			return result;
		} finally {
			// The finally block also closes rs, because the profile lookup's result set is never
			// closed inside the try.
			relapi.returnPreparedStatement(ps);
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		}

		result = true;
		return result;
	}

	/**
	 * Fetches the handle from NmsUtil.relapi directly. A failure is only logged, which leaves
	 * transactionAPI unset for the begin, commit and rollback calls that follow.
	 */
	private void initTransactionAPI() {
		try {
			transactionAPI = NmsUtil.relapi.getTransactionAPI();
		} catch (Exception ex) {
			System.err.println("Exception in getting the handle of TransactionAPI " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 * A NotSupportedException from begin is logged and swallowed, so the caller's statements still
	 * run and its commit or rollback is still called.
	 */
	private void beginTransaction() throws Exception {

		try {
			transactionAPI.begin();
		} catch (NotSupportedException nse) {
			System.err.println("Transactions not supported " + nse);
			nse.printStackTrace();
		}

	}

	private void commitTransaction() throws Exception {
		transactionAPI.commit();
	}

	private void rollbackTransaction(Exception exception) throws Exception {
		// The exception's message is passed as the rollback reason and may be null.
		transactionAPI.rollback(exception.getMessage());

	}

	/**
	 * Adds a sound profile and an email profile through addThisProfile, each in its own
	 * transaction. Their boolean results are ignored. The $ tokens in the email strings are stored
	 * as written, and this class does no substitution on them.
	 */
	public void addDefaultProfile() {
		Properties props = new Properties();
		props.put("profileName", "playSound");
		props.put("profiletype", "2");
		props.put("audioFile", "notify.wav");
		addThisProfile(props);
		// Clearing the map stops the sound profile's audioFile key from carrying over into the
		// email profile's properties.
		props.clear();
		props.put("profileName", "sendMail");
		props.put("profiletype", "1");
		props.put("mailFrom", "from@mailserver.com");
		props.put("subject", "$message for $displayName");
		props.put("message", "$message for $category $displayName at:$strModTime");
		props.put("mailTo", "mail@mailserver.com");
		addThisProfile(props);

	}
}
