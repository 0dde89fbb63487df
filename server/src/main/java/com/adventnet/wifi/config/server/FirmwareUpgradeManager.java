/*
 * Keeps firmware image files in a "firmwares" directory under the working directory, with their
 * metadata in an image store, and runs firmware upgrade jobs for access points as
 * configuration-server tasks. A job is added or edited in a fixed order. It is validated against
 * the TFTP service, the server address and the image's vendor:model. It is then built as an SNMP
 * task or as a telnet template task with a data source, saved with its schedule record and device
 * list, and run at once or queued. Queued runs are ScheduleFirmwareJob objects on the shared
 * "config" scheduler, tracked by job name in scheduleInstance, which every scheduling path and the
 * delete path keep in step with the scheduler. Read methods rebuild job properties, status text
 * and per-device audit from the stored task, data source, schedule record and audit APIs. The
 * single instance comes from getInstance, and its constructor blocks until the topology and
 * configuration APIs are registered.
 */
package com.adventnet.wifi.config.server;

import com.adventnet.management.config.AttributeAudit;
import com.adventnet.management.config.ConfigAPIFactory;
import com.adventnet.management.config.ConfigServer;
import com.adventnet.management.config.DataSourceGenerator;
import com.adventnet.management.config.DeviceAudit;
import com.adventnet.management.config.DeviceAuditAPI;
import com.adventnet.management.config.DeviceConfigurationAPI;
import com.adventnet.management.config.TaskGenerator;
import com.adventnet.management.config.snmp.SnmpAttribute;
import com.adventnet.management.config.snmp.SnmpTaskGenerator;
import com.adventnet.management.config.telnet.TelnetAttribute;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.ConfigTask;
import com.adventnet.management.config.xml.Device;
import com.adventnet.management.config.xml.DeviceList;
import com.adventnet.management.scheduler.Scheduler;
import com.adventnet.nms.tftp.NmsTftpServer;
import com.adventnet.nms.tftp.TftpImpl;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtils;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.wifi.config.model.FirmwareImageDetails;
import com.adventnet.wifi.config.model.FirmwareTaskDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class FirmwareUpgradeManager
{
	/**
	 * The one shared instance, created lazily by getInstance under the class lock.
	 */
	private static FirmwareUpgradeManager instance = null;
	/**
	 * Maps each job name to the ScheduleFirmwareJob now queued for it on sch. Each path that
	 * queues or cancels a run first removes any old entry from both the scheduler and this table,
	 * so a job has at most one pending run. A run drops its own entry only when the upgrade
	 * returns without an exception.
	 */
	private Hashtable scheduleInstance = new Hashtable();
	private TopoAPI topoapi = null;
	private DeviceConfigurationAPI configapi = null;
	private DeviceAuditAPI auditapi = null;
	/**
	 * The scheduler named "config". init reuses it if it already exists, so runs queued here share
	 * it with other users of that name.
	 */
	private Scheduler sch = null;
	/**
	 * Image metadata store keyed by image file name. Each entry's "deviceModel" value has the form
	 * vendor:model, and every vendor/model split in this class cuts at its first colon.
	 */
	private FirmwareImageDetails wrapper = null;
	/**
	 * Per-job schedule record store holding taskName, scheduleType, scheduleTime as epoch
	 * milliseconds in a string, and restoreConfiguration.
	 */
	private FirmwareTaskDetails taskwrapper = null;
	private ConfigUtil util = null;
	private Random ran = null;
	

	/**
	 * init runs exactly once, from here, when getInstance first builds the instance.
	 */
	private FirmwareUpgradeManager()
	{
		super();
		init();
	}
	
	/**
	 * The steps run in a fixed order: scheduler, then topology API, then configuration APIs, then
	 * the stores. The two wait loops poll every 100 ms with no limit, so the first getInstance
	 * call, which holds the class lock, blocks until both APIs are registered. Any exception is
	 * only logged. Fields not yet set stay null, and later calls will then fail on them.
	 */
	public void init()
	{
		try
		{
                        sch = Scheduler.getScheduler("config");
			if(sch == null)
                        {
                        // A scheduler that has just been created is started here. One that already
                        // existed is assumed to be running and is not started again.
                        sch = Scheduler.createScheduler("config");
                        sch.start();	
                        }
                        topoapi = (TopoAPI)NmsUtil.getTopoAPI();
			while(topoapi == null)
			{
				Thread.sleep(100);
				topoapi = (TopoAPI)NmsUtil.getTopoAPI();
			}
			ConfigAPIFactory configAPIFactory = null;
			configAPIFactory = (ConfigAPIFactory)NmsUtil.getAPI("ConfigurationAPI");
			while(configAPIFactory == null) {
				Thread.sleep(100);				
				configAPIFactory = (ConfigAPIFactory)NmsUtil.getAPI("ConfigurationAPI");
			}
			// Both APIs are bound to the user "admin", the same user passed to the progress and
			// job-audit queries further down.
			configapi = configAPIFactory.getDeviceConfigurationAPI("admin");
			auditapi = configAPIFactory.getDeviceAuditAPI("admin");
			wrapper = FirmwareImageDetails.getInstance();
			taskwrapper = FirmwareTaskDetails.getInstance();
			util = ConfigUtil.getInstance();
			ran = new Random();

			
			WLANLogManager.CONFIGOUT.log("Initialized Firmware Upgrade Module ",3);
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception initializing FirmwareUpgradeManager",ex);
		}
	}
	
	/**
	 * Synchronized so that concurrent first callers share a single construction. Every caller then
	 * waits while init polls for the APIs.
	 */
	public static synchronized FirmwareUpgradeManager getInstance()
	{
		if(instance  == null)
		{
			instance = new FirmwareUpgradeManager();
		}
		return instance;
	}

		/**
		 * Copies the upload to firmwares/<name> and only then records fileProps in the image
		 * store, so the metadata is never written for a copy that threw. It returns true only when
		 * both steps succeed. On any exception it logs and returns false, and a partly written
		 * file may stay on disk. imageStream is read to its end but not closed here, so the caller
		 * keeps ownership of it.
		 */
		public boolean addImageFile(Properties fileProps,InputStream imageStream)
	{
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try
		{
			// The file on disk takes its name from the "name" property. This is the same key the
			// image store and later job properties use to refer to the image.
			String fileName = (String)fileProps.get("name");
			WLANLogManager.CONFIGOUT.log("Request to import new image file: "+fileName,3);
			WLANLogManager.CONFIGOUT.log("Image File Props: "+fileProps,3);

			// A relative path, resolved against the process working directory. deleteImageFile
			// builds the same path, and handleSnmpAttributes and handleTelnetAttributes prefix job
			// values with this directory name.
			String directory = "."+File.separator+"firmwares";
			File firmwareDir = new File(directory);
			if (! firmwareDir.exists())
    			{
        			firmwareDir.mkdirs();
    			}
			// The name is checked before any stream is opened. A name that would land outside the
			// directory throws, so nothing is written.
			File imageFile = resolveImageFile(firmwareDir,fileName);
			fos = new FileOutputStream(imageFile);
			bos = new BufferedOutputStream(fos);
			// Reads one byte per call, and the buffered stream groups the writes. Reading stops at
			// the first -1, which is end of stream.
			while(true)
			{
				int data = imageStream.read();
				if (data == -1)
					break;
				bos.write(data);
			}
			bos.flush();
			fos.flush();
			// Reached only after the bytes are written and flushed. If the store call throws, the
			// copied file stays but no metadata is recorded.
			wrapper.addImageFile(fileProps);
			WLANLogManager.CONFIGOUT.log("Successfully imported firmware image : "+fileName,3);
			return true;
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Import Image File Operation failed "+fileProps.get("name"),ex);
		}
		finally
		{
			// Close failures are ignored so that the original result or logged exception stands.
			if(fos != null)
			{
				try
				{
				fos.close();
				}
				catch(Exception ex)
				{
				}
			}
			if(bos != null)
			{
			try
			{
				bos.close();
			}
			catch(Exception ex)
			{
			}
			}
		}
		return false;
	}

	/**
	 * Changes only the stored metadata. The image file on disk is neither renamed nor touched.
	 * Returns false after logging if the store throws.
	 */
	public boolean editImageFile(Properties fileProps)
	{
		try
		{
			WLANLogManager.CONFIGOUT.log("Request to edit image file: "+fileProps.get("name"),3);
			WLANLogManager.CONFIGOUT.log("Image File Props: "+fileProps,3);

			wrapper.editImageFile(fileProps);
			WLANLogManager.CONFIGOUT.log("Successfully edited firmware image properties: "+fileProps.get("name"),3);
			return true;
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Edit Image File Operation failed "+fileProps.get("name"),ex);
		}
		return false;
	}

	/**
	 * Removes only the file on disk. The metadata entry in the image store is not removed here.
	 * The result of File.delete is not checked, so true means only that the name resolved inside
	 * the directory and no exception was thrown.
	 */
	public boolean deleteImageFile(String imageFile)
	{
		try
		{
			WLANLogManager.CONFIGOUT.log("Request to delete image file: "+imageFile,3);
			String directory = "."+File.separator+"firmwares";
			File firmwareDir = new File(directory);
			// The same containment check as on import, so a name pointing outside the directory
			// throws and false is returned before anything is deleted.
			File image = resolveImageFile(firmwareDir,imageFile);
			image.delete();
			WLANLogManager.CONFIGOUT.log("Successfully deleted firmware image: "+imageFile,3);
			return true;
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Delete Image File Operation failed "+imageFile,ex);
		}
		return false;
	}

	/**
	 * Accepts a name only if its canonical path lies under the canonical firmware directory.
	 * basePath ends with the separator, so a sibling such as firmwaresX, or the directory itself,
	 * does not match. For example, "a/../img.bin" resolves inside and is accepted, while
	 * "../img.bin" resolves to the parent and throws IOException. A null name builds a harmless
	 * path but is rejected by the explicit null test.
	 */
	private File resolveImageFile(File firmwareDir,String fileName) throws IOException
	{
		File imageFile = new File(firmwareDir+File.separator+fileName);
		String basePath = firmwareDir.getCanonicalPath()+File.separator;
		if(fileName == null || !imageFile.getCanonicalPath().startsWith(basePath))
		{
			throw new IOException("Invalid image file name: "+fileName);
		}
		return imageFile;
	}

	/**
	 * Returns every stored image. If the store throws, the empty list is returned instead.
	 */
	public ArrayList getAvailableImagesInfo()
	{
		ArrayList result = new ArrayList();
		try
		{
			result = wrapper.getAllImages();
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception fetching images info",ex);
		}
		return result;
	}

	/**
	 * Builds the vendor:model key from the named access point, for example vendor V and model M
	 * give "V:M", and returns the images stored for that key. An unknown device gives an empty
	 * list. So does any exception, such as a topology object that is not an AccessPoint, which is
	 * logged first.
	 */
	public ArrayList getAvailableImagesInfo(String deviceName)
	{
		ArrayList result = new ArrayList();
		try
		{
			AccessPoint ap = (AccessPoint)topoapi.getByName(deviceName);
			if(ap != null)
			{
				String deviceModel = ap.getVendor()+":"+ap.getModel();
				result = wrapper.getImages(deviceModel);
			}
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception fetching images info",ex);
		}
		return result;
	}

	/**
	 * Returns the names of access points whose vendor and model match the image's deviceModel,
	 * split at the first colon. For example, "V:M:X" gives vendor "V" and model "M:X". It returns
	 * null on any failure, such as an unknown image or a deviceModel with no colon, which makes
	 * substring throw. validateJob reads that null as an unusable image. An empty list means the
	 * image is valid but no device matches.
	 */
	private ArrayList getAvailableDevices(String imageFileName)
	{
		ResultSet rs = null;
		Statement stmt = null;
		String vendor = null;
		String model = null;
		try
		{
			Properties imageProps = wrapper.getImageFileDetails(imageFileName);
			String deviceModel = (String)imageProps.get("deviceModel");
			vendor = deviceModel.substring(0,deviceModel.indexOf(":"));
			model = deviceModel.substring(deviceModel.indexOf(":")+1,deviceModel.length());
			ArrayList result = new ArrayList();
			// quotes are doubled so the values stay inside the SQL string literals
			String query = "select NAME from AccessPoint where VENDOR = '"+vendor.replace("'","''")+"' AND MODEL = '"+model.replace("'","''")+"'";
			stmt = NmsUtil.relapi.query(query, true);
			rs = stmt.getResultSet();
			// Reads column 1, the NAME selected by the query, one row per matching access point.
			while (rs.next())
			{
				String name = rs.getString(1);
				result.add(name);
			}
			return result;
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception fetching device info",ex);
		}		
		finally 
		{
			try 
			{
				if (stmt != null) 
				{
					stmt.close();
				}
				if (rs != null) 
				{
					rs.close();
				}
			} 
			catch (Exception ex) 
			{
				WLANLogManager.CONFIGERROR.fail("Exception closing resultSet AccessPoint.getAvailableDevices.vendor."+vendor+"-"+model , null);
			}
		}
		return null;
	}
	
	/**
	 * The steps run in order: validate, pick the protocol for the image's vendor/model, build and
	 * save the task, save the schedule record, save the device list, then run or queue the job.
	 * Any failure up to the device list is logged and rethrown as a plain Exception carrying only
	 * the message. A ConcurrentModificationException is rethrown as its own type so callers can
	 * tell it apart. Scheduling errors are reported separately and arrive after the job is already
	 * stored.
	 */
	public void addFirmwareJob(Properties jobProps,ArrayList devices) throws Exception
	{
		try
		{
			WLANLogManager.CONFIGOUT.log("Request to add Firmware Upgrade Job: ",3);
			WLANLogManager.CONFIGOUT.log("Job Properties  "+jobProps,3);
			WLANLogManager.CONFIGOUT.log("Associated Devices : "+devices,3); 

			// Schedule times are entered to the minute and parsed in the server's default time
			// zone to epoch milliseconds.
			SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			ArrayList result = validateJob(jobProps,devices);
		// An empty list means valid. Otherwise each message is joined to the error text preceded
		// by a line separator.
		if(result.size() != 0)
			{
				StringBuffer errMsg = new StringBuffer();
				for(int errmsgs=0;errmsgs<result.size();errmsgs++)
				{
					errMsg.append(System.getProperty("line.separator"));
					errMsg.append(result.get(errmsgs));
				}
				WLANLogManager.CONFIGOUT.log("Firmware Job Validation failed. Error: "+errMsg.toString(),3);
				throw new Exception(errMsg.toString());
			}
			WLANLogManager.CONFIGOUT.log("Firmware Job Validation Successful.",3);

			Properties imageProps = wrapper.getImageFileDetails((String)jobProps.get("imageFileName"));
			WLANLogManager.CONFIGOUT.log("Image properties is "+imageProps,3);
			String deviceType = (String)imageProps.get("deviceModel");
			String vendor = deviceType.substring(0,deviceType.indexOf(":"));
			String model = deviceType.substring(deviceType.indexOf(":")+1,deviceType.length());
			// The protocol is chosen per vendor/model for the "FirmwareUpgrade" operation. It is
			// written back into jobProps because the task generator, the attribute error text and
			// handleDeviceAssociation all read it from there.
			String protocol = ConfigUtil.getInstance().getProtocol(vendor,model,"FirmwareUpgrade");
			jobProps.put("protocol",protocol);

			TaskGenerator taskGen = null;
			if(protocol.equals("snmp"))
			{

				// SNMP path. The generator is given the MIB operations of the shared SNMP target.
				// Its attribute values are fixed into the task itself, so upgradeFirmware runs it
				// as an ordinary task.
				SnmpTarget target = PureServerUtils.getSnmpTarget();
				MibOperations mibOps = target.getMibOperations();
				taskGen = new SnmpTaskGenerator(mibOps);
				taskGen.setTaskName((String)jobProps.get("name"));
				taskGen.setProtocol((String)jobProps.get("protocol"));
				taskGen.setDescription((String)jobProps.get("description"));
				taskGen.setNewTask(true);
				taskGen.setPersistence(true);
				handleSnmpAttributes(taskGen,jobProps,imageProps);
			}
			else if(protocol.equals("telnet"))
			{
				taskGen = new TaskGenerator();
				taskGen.setTaskName((String)jobProps.get("name"));
				taskGen.setProtocol((String)jobProps.get("protocol"));
				taskGen.setDescription((String)jobProps.get("description"));
				taskGen.setPersistence(true);
				taskGen.setNewTask(true);
				// The template flag makes upgradeFirmware and getFirmwareJob take values from the
				// "<name>-datasource" data source that handleTelnetAttributes saves, instead of
				// from the task's attributes.
				taskGen.setTemplate(true);
				handleTelnetAttributes(taskGen,jobProps,imageProps);
			}
			else
			{
				throw new Exception("Unsupported Protocol for firmware upgrade");
			}
			String taskXml = taskGen.getTask();
			WLANLogManager.CONFIGOUT.log("Saving Firmware Upgrade Job: "+taskXml,4);
			// The task is stored before the schedule record and the device list. If a later step
			// throws, the stored task remains until deleteFirmwareJob removes it.
			configapi.createTask(taskXml);
			Properties specificProp = new Properties();
			specificProp.put("taskName",taskGen.getTaskName());
			specificProp.put("scheduleType",jobProps.get("scheduleType"));
			String schedule = (String)jobProps.get("scheduleTime");
			// A null, empty or single-space time stores no scheduleTime. getFirmwareJobs and
			// getFirmwareJob then fail to parse it for this job, and warm start skips it.
			if(schedule != null && !schedule.equals(" ") && !schedule.equals(""))
			{
				long time = dformat.parse(schedule).getTime();
				specificProp.put("scheduleTime",String.valueOf(time));
			}
			String restore = (String)jobProps.get("restoreConfiguration");
			// A missing or blank restoreConfiguration is stored as "false", so the record always
			// holds a value.
			if(restore == null || restore.equals("") || restore.equals(" "))
			{
				restore = "false";
			}
			specificProp.put("restoreConfiguration",restore);
			taskwrapper.addFirmwareTask(specificProp);
			// Runs last in the save phase. An unknown device or one that cannot be reached aborts
			// here, after the task and the schedule record are already stored.
			handleDeviceAssociation(jobProps,devices);
			WLANLogManager.CONFIGOUT.log("Saved Firmware Upgrade Job ",3); 
		}
		catch (ConcurrentModificationException taskEx)
		{
			throw new ConcurrentModificationException(taskEx.getMessage());
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception saving Firmware Job: "+jobProps.get("name"),ex);
			throw new Exception(ex.getMessage());
		}
		// Runs only after the save phase succeeded. A Run Now job executes inside this call, so
		// its failure shows up here as a scheduling error.
		try
		{
			handleJobExecution(jobProps);
		}
		catch(Exception scheduleEx)
		{
			WLANLogManager.CONFIGERROR.fail("Exception scheduling Firmware Job: "+jobProps.get("name"),scheduleEx);
			throw new Exception("Error during scheduling the firmware upgrade "+System.getProperty("line.separator")+scheduleEx.getMessage());
		}
	}

	/**
	 * For each firmware-upgrade label, the vendor/model SNMP definition supplies the oid, a
	 * default value and a datatype. A non-blank job value overrides the default. Labels with no
	 * definition are skipped. An attribute is added only when both oid and value are non-null; a
	 * task that would get none is refused, as it would change nothing on the device.
	 */
	private void handleSnmpAttributes(TaskGenerator taskGen,Properties jobProps,Properties imageProps) throws Exception
	{
		// The same first-colon split of deviceModel into vendor and model as in
		// getAvailableDevices.
		String deviceType = (String)imageProps.get("deviceModel");
		String vendor = deviceType.substring(0,deviceType.indexOf(":"));
		String model = deviceType.substring(deviceType.indexOf(":")+1,deviceType.length());

		Hashtable defn = ConfigUtil.getDefinitions(vendor,model,"snmp");
		if(defn == null)
		{
			WLANLogManager.CONFIGERROR.fail("Could not retrieve definitions."+
							"Check whether Vendor: " +deviceType+" is supported OR the protocol: "+
							jobProps.get("protocol")+" is supported .",null);
			throw new Exception("Could not add Job."+
								"Check whether the vendor/protocol is supported");
		}
		// Each upgrade label is looked up in the SNMP definitions. A hit is a Properties holding
		// oid, value and datatype.
		String firmwareAttrib[] = util.getFirmwareUpgradeConstants();
		boolean added = false;
		for(int attr=0;attr<firmwareAttrib.length;attr++)
		{
			String label = firmwareAttrib[attr];
			Properties oidProp = (Properties)defn.get(label);
			if(oidProp != null)
			{
				String oid = (String)oidProp.get("oid");
				String substituteValue = (String)jobProps.get(label);
				if(substituteValue == null || substituteValue.equals("") || substituteValue.equals(" "))
				{
					substituteValue = (String)oidProp.get("value");
				}
				else
				{
					if(label.equals("imageFileName"))
					{
						new File(NmsUtil.getAIM_ROOT()).getAbsolutePath();
						// Adds the firmware directory name as a relative prefix to the image name.
						// For example, "img.bin" becomes "firmwares/img.bin" with a forward-slash
						// separator. getFirmwareJob strips everything up to the last separator
						// again. A default value from the definitions gets no prefix.
						substituteValue = "firmwares"+File.separator+substituteValue;

					}
				}

				if(oid != null && substituteValue != null)
				{
					// A transfer protocol given by name is replaced by the integer that the MIB
					// leaf syntax of its oid assigns to that name, so the device receives the
					// numeric value.
					if(label.equals("transferProtocol"))
					{
						SnmpTarget target = PureServerUtils.getSnmpTarget();
						MibOperations mibOps = target.getMibOperations();
						LeafSyntax syntax = mibOps.getLeafSyntax(new SnmpOID(oid));
						substituteValue = String.valueOf(syntax.getInt(substituteValue));
					}
					byte datatype = 4;
					// The datatype comes from the definitions and is narrowed to a byte. A missing
					// or non-numeric datatype throws NumberFormatException and aborts the job.
					datatype = (byte)Integer.parseInt((String)oidProp.get("datatype"));
					SnmpAttribute configAttribute = new SnmpAttribute(oid,label,datatype,substituteValue);
					taskGen.addAttribute(configAttribute);
					added = true;
				}
			}
		}
		if(!added)
		{
			throw new Exception("Could not add Job."+
								"Check whether the vendor/protocol is supported");
		}
	}

	/**
	 * Unlike the SNMP path, blank job values are skipped outright with no default. The data source
	 * is saved before the command is looked up, so it exists even when the definitions have no
	 * firmwareUpgradeCommand; the job is then refused, as its task would change nothing.
	 */
	private void handleTelnetAttributes(TaskGenerator taskGen,Properties jobProps,Properties imageProps) throws Exception
	{
		String deviceType = (String)imageProps.get("deviceModel");
		String vendor = deviceType.substring(0,deviceType.indexOf(":"));
		String model = deviceType.substring(deviceType.indexOf(":")+1,deviceType.length());

		Hashtable defn = ConfigUtil.getDefinitions(vendor,model,"telnet");
		if(defn == null)
		{
			WLANLogManager.CONFIGERROR.fail("Could not retrieve definitions."+
							"Check whether Vendor: " +deviceType+" is supported OR the protocol: "+
							jobProps.get("protocol")+" is supported .",null);
			throw new Exception("Could not add Job."+
								"Check whether the vendor/protocol is supported");
		}
	
		String taskName = taskGen.getTaskName();
		DataSourceGenerator source = new DataSourceGenerator();
		// The data source name is the task name plus "-datasource", the same name upgradeFirmware
		// and getFirmwareJob rebuild to read the values back.
		source.setDataSourceName(taskName+"-"+"datasource");
		source.setDescription(" ");
		source.setAssociatedTasks(new String[]{taskName});
		String firmwareAttrib[] = util.getFirmwareUpgradeConstants();
		for(int attr=0;attr<firmwareAttrib.length;attr++)
		{
			String label = firmwareAttrib[attr];
			String substituteValue = (String)jobProps.get(label);
			if(substituteValue == null || substituteValue.equals("") || substituteValue.equals(" "))
			{
				continue;
			}
			else
			{
				if(label.equals("imageFileName"))
				{
					new File(NmsUtil.getAIM_ROOT()).getAbsolutePath();
					// The same "firmwares" prefix as on the SNMP path, so the stored path matches
					// the directory addImageFile writes to.
					substituteValue = "firmwares"+File.separator+substituteValue;
				}
			}
			// Only non-blank job values reach the data source, each stored under its own label.
			source.addUserInput(label,label,substituteValue);
		}
		String datasourceXML = source.getDataSource();
		// The data source is saved before the command lookup below. A refused job therefore still
		// leaves this data source stored.
		util.saveDataSource(datasourceXML);
		
		Properties commandProp = (Properties)defn.get("firmwareUpgradeCommand");
		if(commandProp == null)
		{
			throw new Exception("Could not add Job."+
								"Check whether the vendor/protocol is supported");
		}
		String command = (String)commandProp.get("command");
		TelnetAttribute configAttribute = new TelnetAttribute(command);
		// The label is set to "firmwareUpgradeCommand", the identifier that getJobDeviceAudit
		// searches for when it fills in a failed device's reason.
		configAttribute.setAttribute("label","firmwareUpgradeCommand");
		taskGen.addAttribute(configAttribute);
	}

	/**
	 * For a non-empty list, each name becomes a Device for the job's protocol. The first one that
	 * yields null aborts with a user message, before any list is saved. The list is stored as
	 * "<job>-deviceList" and mapped to the job. An empty list deletes any list of that name, so an
	 * edit that removes every device leaves the job with none.
	 */
	private void handleDeviceAssociation(Properties jobProps,ArrayList devices) throws Exception
	{
		if(devices.size() > 0)
		{
			// The array follows the input order, and no entry stays null, because a null lookup
			// throws before the save.
			Device deviceList[] = new Device[devices.size()];
			for(int deviceIndex=0;deviceIndex<devices.size();deviceIndex++)
			{
				String name = (String)devices.get(deviceIndex);
				Object deviceGot = util.constructDeviceObject(name,(String)jobProps.get("protocol"),true,true);
				if(deviceGot == null)
				{
					WLANLogManager.CONFIGERROR.fail("Device : "+name+" not found or does not support the "+
								"selected protocol: "+jobProps.get("protocol"),null);
					String errMessage = "Firmware Upgrade Failed due to the following reasons."+
					                    " \n  AccessPoint is not  "+jobProps.get("protocol")+" enabled or \n"+
							    " Specified Credentials may be incorrect ";
					
					
					throw new Exception(errMessage);
				}
				deviceList[deviceIndex] = (Device)deviceGot;
			}
			String deviceListName = (String)jobProps.get("name")+"-deviceList";
			DeviceList taskDeviceList = new DeviceList(deviceListName,(String)jobProps.get("protocol"));
			taskDeviceList.setDevices(deviceList);
			String deviceXml = taskDeviceList.getDeviceList();
			util.saveDeviceList(deviceXml);
			util.saveDeviceListMap((String)jobProps.get("name"),new String[]{deviceListName});
		}
		else
		{   
			String deviceListName = (String)jobProps.get("name")+"-deviceList";
			util.deleteDeviceList(deviceListName);
		}
	}

	/**
	 * Acts only on the three schedule types it knows. Any other value does nothing, and a null
	 * value throws. Run Now drops any queued run and executes at once in the caller's thread. Not
	 * Scheduled only cancels a queued run. Run Later replaces any queued run with one at the
	 * parsed time.
	 */
	private void handleJobExecution(Properties jobProps) throws Exception
	{
		SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String taskName = (String)jobProps.get("name");
		String scheduleType = (String)jobProps.get("scheduleType");
		if(scheduleType.equals("Run Now"))
		{
			WLANLogManager.CONFIGOUT.log("Firmware Upgrade Task :  "+taskName+" scheduled to run immediately",3);
			try
			{
				if(scheduleInstance.containsKey(taskName))
				{
					// Cancels the queued run first, so a job run now is not run again later from
					// an older schedule.
					sch.removeTask((ScheduleFirmwareJob)scheduleInstance.get(taskName));
					scheduleInstance.remove(taskName);
				}
				upgradeFirmware(taskName);
			}
			catch(Exception executeException)
			{
				WLANLogManager.CONFIGERROR.fail("Exception executing Firmware Job: "+jobProps.get("name"),executeException);
				throw new Exception("Job saved.But could not be executed.Reason : "+executeException.getMessage()+"\n"
							+" Please check the Job Audit for further details");
			}
		}
		else if(scheduleType.equals("Not Scheduled"))
		{
			WLANLogManager.CONFIGOUT.log("Firmware Upgrade Task :  "+taskName+" not scheduled",3);
			if(scheduleInstance.containsKey(taskName))
			{
				sch.removeTask((ScheduleFirmwareJob)scheduleInstance.get(taskName));
				scheduleInstance.remove(taskName);
			}
		}
		else if(scheduleType.equals("Run Later"))
		{
			String scheduleTime = (String)jobProps.get("scheduleTime");
			WLANLogManager.CONFIGOUT.log("Firmware Upgrade Task :  "+taskName+" scheduled to run on: "+scheduleTime,
							3);
			ScheduleFirmwareJob task = new ScheduleFirmwareJob(taskName);
			// The time is parsed before the old entry is removed. A bad time string therefore
			// throws and leaves any existing queued run in place.
			long time = dformat.parse(scheduleTime).getTime();						if(scheduleInstance.containsKey(taskName))
			{
				sch.removeTask((ScheduleFirmwareJob)scheduleInstance.get(taskName));
				scheduleInstance.remove(taskName);			
			}
			// The new run is queued and then recorded, so a later edit, delete or warm start can
			// find and cancel it.
			sch.scheduleTask(task,time);
			scheduleInstance.put(taskName,task);
		}
	}


	/**
	 * The steps run in order: cancel the queued run, remove the task, the schedule record, the
	 * audits, then the device list. If a step throws, the later steps are skipped, the earlier
	 * ones stay done, and false is returned after logging.
	 */
	public boolean deleteFirmwareJob(String jobName)
	{
		try
		{
			WLANLogManager.CONFIGOUT.log("Request to delete Firmware job : "+jobName,3);
			if(scheduleInstance.containsKey(jobName))
			{
				sch.removeTask((ScheduleFirmwareJob)scheduleInstance.get(jobName));
				scheduleInstance.remove(jobName);
			}
			configapi.removeTask(jobName);
			taskwrapper.deleteFirmwareTask(jobName);
			util.deleteAuditForTask(jobName);
			String deviceListName = jobName+"-deviceList";
			util.deleteDeviceList(deviceListName);
			WLANLogManager.CONFIGOUT.log("Successfully deleted Firmware job: "+jobName,3);
			return true;
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Delete Firmware Job: "+jobName+" failed.",ex);
		}
		return false;
	}

	/**
	 * Follows the same path as addFirmwareJob, with three differences. The generator is set to
	 * overwrite instead of creating a new task. The schedule record is edited, not added.
	 * Validation messages are joined one after another with no separator between them.
	 */
	public void editFirmwareJob(Properties jobProps,ArrayList devices) throws Exception
	{
		WLANLogManager.CONFIGOUT.log("Request to edit Firmware Upgrade Job: ",3);
		WLANLogManager.CONFIGOUT.log("Job Properties  "+jobProps,3);
		WLANLogManager.CONFIGOUT.log("Associated Devices : "+devices,3); 
		try
		{
			ArrayList result = validateJob(jobProps,devices);
			if(result.size() != 0)
			{
				StringBuffer errMsg = new StringBuffer();
				for(int errmsgs=0;errmsgs<result.size();errmsgs++)
				{
					errMsg.append(result.get(errmsgs));
				}
				WLANLogManager.CONFIGOUT.log("Firmware Job Validation failed. Error: "+errMsg.toString(),3);
				throw new Exception(errMsg.toString());
			}
			WLANLogManager.CONFIGOUT.log("Firmware Job Validation Successful.",3);
			SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Properties imageProps = wrapper.getImageFileDetails((String)jobProps.get("imageFileName"));
			String deviceType = (String)imageProps.get("deviceModel");
			String vendor = deviceType.substring(0,deviceType.indexOf(":"));
			String model = deviceType.substring(deviceType.indexOf(":")+1,deviceType.length());
			String protocol = ConfigUtil.getInstance().getProtocol(vendor,model,"FirmwareUpgrade");
			jobProps.put("protocol",protocol);
			TaskGenerator taskGen = null;
			if(protocol.equals("snmp"))
			{
				SnmpTarget target = PureServerUtils.getSnmpTarget();
				MibOperations mibOps = target.getMibOperations();
				taskGen = new SnmpTaskGenerator(mibOps);
				taskGen.setTaskName((String)jobProps.get("name"));
				taskGen.setProtocol((String)jobProps.get("protocol"));
				taskGen.setDescription((String)jobProps.get("description"));
				// Overwrite lets createTask replace the stored task of the same name.
				// addFirmwareJob marks the task as new instead.
				taskGen.setOverwrite(true);
				taskGen.setPersistence(true);
				handleSnmpAttributes(taskGen,jobProps,imageProps);
			}
			else if(protocol.equals("telnet"))
			{
				taskGen = new TaskGenerator();
				taskGen.setTaskName((String)jobProps.get("name"));
				taskGen.setProtocol((String)jobProps.get("protocol"));
				taskGen.setDescription((String)jobProps.get("description"));
				taskGen.setOverwrite(true);
				taskGen.setPersistence(true);
				taskGen.setTemplate(true);
				handleTelnetAttributes(taskGen,jobProps,imageProps);
			}
			else
			{
				throw new Exception("Unsupported Protocol for firmware upgrade");
			}
			String taskXml = taskGen.getTask();
			WLANLogManager.CONFIGOUT.log("Saving Firmware Upgrade Task: "+taskXml,4);
			configapi.createTask(taskXml);
			Properties specificProp = new Properties();
			specificProp.put("taskName",taskGen.getTaskName());
			specificProp.put("scheduleType",jobProps.get("scheduleType"));
			String schedule = (String)jobProps.get("scheduleTime");
			if(schedule != null && !schedule.equals(" ") && !schedule.equals(""))
			{
				long time = dformat.parse(schedule).getTime();
				specificProp.put("scheduleTime",String.valueOf(time));
			}
			String restore = (String)jobProps.get("restoreConfiguration");
			if(restore == null || restore.equals("") || restore.equals(" "))
			{
				restore = "false";
			}
			specificProp.put("restoreConfiguration",restore);
			// Updates the existing schedule record keyed by taskName. The new scheduleTime is
			// stored only when a non-blank time was given.
			taskwrapper.editFirmwareTask(specificProp);
			handleDeviceAssociation(jobProps,devices);
			WLANLogManager.CONFIGOUT.log("Saved Firmware Upgrade Job ",3); 
		}
		catch (ConcurrentModificationException taskEx)
		{
			throw new ConcurrentModificationException(taskEx.getMessage());
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception saving Firmware Job: "+jobProps.get("name"),ex);
			throw new Exception(ex.getMessage());
		}
		try
		{
			handleJobExecution(jobProps);
		}
		catch(Exception scheduleEx)
		{
			WLANLogManager.CONFIGERROR.fail("Exception executing Firmware Job: "+jobProps.get("name"),scheduleEx);
			throw new Exception("Error during scheduling the job "+System.getProperty("line.separator")+scheduleEx.getMessage());
		}
	}

	/**
	 * For each stored schedule record, it adds the task's name and description and a status pair,
	 * "status" and "detailedStatus". A record that throws is dropped silently. This happens, for
	 * example, when it has no scheduleTime or its task is missing from the configuration API. If
	 * the store itself fails, an empty list is returned.
	 */
	public ArrayList getFirmwareJobs()
	{
		ArrayList result = new ArrayList();
		// A full month name with a 0-11 hour and AM/PM. getJobStatus uses an abbreviated form
		// without seconds.
		SimpleDateFormat dformat = new SimpleDateFormat("MMMMM dd,yyyy KK:mm:ss a");
		ArrayList availableTasks = new ArrayList();
		try
		{
			availableTasks = taskwrapper.getAllTasks();
		}
		catch(Exception ex)
		{
			return result;
		}
		for(int taskIndex=0;taskIndex<availableTasks.size();taskIndex++)
		{
			try
			{
				Properties taskProp = (Properties)availableTasks.get(taskIndex);
				String taskName = (String)taskProp.get("taskName");
				String taskXml  = configapi.getTask(taskName);
				ConfigTask task = new ConfigTask(taskXml); 
				taskProp.put("name",task.getTaskName());
				taskProp.put("description",task.getDescription());
				String scheduleType = (String)taskProp.get("scheduleType");
				long scheduleTime = Long.parseLong((String)taskProp.get("scheduleTime"));
				String formatTime = dformat.format(new Date(scheduleTime));
				String jobStatus = "Not available";
				// Only "InProgress" and "Over" are handled. Any other non-null status leaves both
				// fields as "Not available".
				String jobStatusGot = util.getTaskStatus(taskName);
				String jobDetailedStatus = "Not available";
				if(jobStatusGot != null)
				{
					if(jobStatusGot.equals("InProgress"))
					{
						// The completion percentage for this task is read for the "admin" user and
						// shown only in the detailed status.
						int percentageCompleted = ConfigServer.getInstance().getPercentageCompleted("admin",taskName);
						jobStatus = "In Progress";
						jobDetailedStatus = jobStatus+" Percentage Completed: "+percentageCompleted;
					}
					else if(jobStatusGot.equals("Over"))
					{
						// A Run Later job whose stored time is still ahead shows as Not Started
						// with its next run time, even when an earlier run is over. Once that time
						// has passed, it shows as Completed with the last run time.
						if(scheduleType.equals("Run Later"))
						{
							if(scheduleTime >System.currentTimeMillis())
							{
								jobStatus = "Not Started";
								jobDetailedStatus = jobStatus+". Next execution at "+formatTime;
							}
							else
							{
								jobStatus = "Completed";
								// The returned array runs parallel to the names passed in. Element
								// 0 holds this task's last run time in epoch milliseconds as a
								// string.
								String times[] = util.requestLastExecutedTime(new String[]{taskName});
								String time = times[0];
								jobDetailedStatus = "Job Execution Completed "+" at "+dformat.format(new Date(Long.parseLong(time)));
							}
						}	
						else
						{
							jobStatus = "Completed";
							String times[] = util.requestLastExecutedTime(new String[]{taskName});
							String time = times[0];
							jobDetailedStatus = "Job Execution Completed "+" at "+dformat.format(new Date(Long.parseLong(time)));
						}
					}
				}
				else
				{
					// No status means the job has never run. Only Run Later gets a detail text,
					// and the other types keep "Not available".
					jobStatus = "Not Started";
					if(scheduleType.equals("Run Later"))
					{
						jobDetailedStatus = jobStatus+" Scheduled at "+formatTime;
					}
				}
				taskProp.put("status",jobStatus);
				taskProp.put("detailedStatus",jobDetailedStatus);
				result.add(taskProp);
			}
			catch(Exception ex)
			{
				continue;
			}
		}
		return result;
	}

	/**
	 * Returns "jobProperties", holding the schedule record merged with the task's name,
	 * description and protocol plus the upgrade values, and "devices" when a device list is
	 * mapped. Any exception is swallowed. Because jobProperties is stored only after the status is
	 * computed, a failure before that returns an empty table.
	 */
	public Hashtable getFirmwareJob(String jobName)
	{
		Hashtable result = new Hashtable();
		try
		{
			String taskXml  = configapi.getTask(jobName);
			ConfigTask task = new ConfigTask(taskXml); 
			Properties jobProps = taskwrapper.getFirmwareTaskDetails(jobName);
			jobProps.put("name",task.getTaskName());
			jobProps.put("description",task.getDescription());
			jobProps.put("protocol",task.getProtocol());

			if(!task.isTemplate())
			{		
				// A non-template SNMP task keeps its values as attributes, copied here by label.
				Attribute inputs[] = task.getConfigAttributes();
				for(int attr = 0;attr < inputs.length;attr++)
				{
				Attribute input = inputs[attr];
				String label = input.getAttribute("label");
				String value = input.getAttribute("value");
				jobProps.put(label,value);
				}
			}
			else
			{
				String datasourceName = task.getTaskName()+"-"+"datasource";
				Properties datasourceProps = util.getDataSource(datasourceName);
				// A template telnet task keeps its values in its data source, merged in here under
				// the same labels.
				jobProps.putAll(datasourceProps);
			}

			String imageFileName = (String)jobProps.get("imageFileName");
			if(imageFileName != null)
			{
				// Removes the directory prefix added when the job was saved. For example,
				// "firmwares/img.bin" becomes "img.bin", the name the image store and the UI use.
				jobProps.put("imageFileName",imageFileName.substring(imageFileName.lastIndexOf(File.separator)+1,imageFileName.length()));
			}

			// The stored scheduleTime must parse as a long. If it is missing, this throws and the
			// whole result stays empty.
			String status = getJobStatus(jobName,(String)jobProps.get("scheduleType"),Long.parseLong((String)jobProps.get("scheduleTime")));
			jobProps.put("jobStatus",status);

			result.put("jobProperties",jobProps);

			String deviceListName = util.getDeviceListForTask(task.getTaskName());
			if(deviceListName != null)
			{
				result.put("devices",util.getDevicesForDeviceList(deviceListName));
			}
		}
		catch(Exception ex)
		{
		}
		return result;
	}
	
	/**
	 * Works like the status logic in getFirmwareJobs but returns one line of text and uses a
	 * shorter date format. A non-null status other than "InProgress" or "Over" keeps the initial
	 * "Not started".
	 */
	public String getJobStatus(String jobName,String scheduleType,long scheduleTime) throws Exception 
	{
		String jobStatus = "Not started";
		SimpleDateFormat dformat = new SimpleDateFormat("MMM dd,yyyy KK:mm a");
		String jobStatusGot = util.getTaskStatus(jobName);
		if(jobStatusGot != null)
		{
			if(jobStatusGot.equals("InProgress"))
			{
				ConfigServer.getInstance().getPercentageCompleted("admin",jobName);
				jobStatus = "In Progress";
			}
			else if(jobStatusGot.equals("Over"))
			{
				// A Run Later job whose time is still ahead reads as Not Started, even after an
				// earlier run is over.
				if(scheduleType.equals("Run Later") && scheduleTime >System.currentTimeMillis())
				{
					jobStatus = "Not Started";
				}
				else
				{
					String times[] = util.requestLastExecutedTime(new String[]{jobName});
					String time = times[0];
					jobStatus = "Completed "+" at "+dformat.format(new Date(Long.parseLong(time)));
				}
			}
		}
		else
		{
			jobStatus = "Not Started";
		}
		return jobStatus;
	}

	/**
	 * Groups per-device audit rows by execution id. Each id maps to a list of Properties, one per
	 * device, holding name, status, start and end times when present, and for failed devices a
	 * failureReason. A null audit vector gives an empty table. An exception is logged and whatever
	 * was grouped so far is returned.
	 */
	public Hashtable getJobDeviceAudit(String jobName)
	{
		SimpleDateFormat dformat = new SimpleDateFormat("MMMMM dd,yyyy KK:mm:ss a");
		Hashtable result = new Hashtable();
		try
		{
			Vector audit = auditapi.getAllAuditForTask(jobName);
			if(audit == null)
			{
				return result;
			}
			for(int i=0;i<audit.size();i++)
			{
				Properties auditProp = new Properties();
				DeviceAudit deviceAudit = (DeviceAudit)audit.elementAt(i);
				auditProp.put("deviceName",deviceAudit.getDeviceName());
				auditProp.put("status",deviceAudit.getStatus());
				String start = deviceAudit.getTimeOfStart();
				String end = deviceAudit.getTimeOfFinish();
				if(start != null)
				{
					// Audit times are epoch milliseconds stored as strings and are shown here in
					// the long date format.
					start = dformat.format(new Date(Long.parseLong(start)));
					auditProp.put("startTime",start);
				}	
				if(end != null)
				{
					end = dformat.format(new Date(Long.parseLong(end)));
					auditProp.put("endTime",end);
				}
				String status = deviceAudit.getStatus();
				if(status.equals("Failed"))
				{
					String devId = deviceAudit.getID();
					// The device audit ID is parsed as an int to fetch that device's per-attribute
					// audit rows.
					Vector attrAudit = auditapi.getAttributeAudit(Integer.parseInt(devId));
					if(attrAudit != null)
					{
						for(int j=0;j<attrAudit.size();j++)
						{
							AttributeAudit indAudit = (AttributeAudit)attrAudit.elementAt(j);
							String ident = indAudit.getIdentifier();
							// Only the first row with identifier "firmwareUpgradeCommand" supplies
							// the failure text. That identifier matches the label
							// handleTelnetAttributes sets on its command.
							if(ident.equals("firmwareUpgradeCommand"))
							{
								String message = indAudit.getStatus();
								auditProp.put("failureReason",message);
								break;
							}
						}
					}				
				}
				ArrayList jobRunProp = (ArrayList)result.get(deviceAudit.getExecutionID());
				// The list is created on the first row for an execution id. Later rows with the
				// same id are added to it.
				if(jobRunProp == null)
				{
					jobRunProp = new ArrayList();
					jobRunProp.add(auditProp);
					result.put(deviceAudit.getExecutionID(),jobRunProp);
				}
				else
				{
					jobRunProp.add(auditProp);
					result.put(deviceAudit.getExecutionID(),jobRunProp);
				}
			}
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception fetching audit details : "+jobName,ex);
		}
		return result;
	}

	/**
	 * Delegates to util for the "admin" user. Returns an empty list, after logging, if that call
	 * throws.
	 */
	public ArrayList getJobAudit(String jobName)
	{
		ArrayList result = new ArrayList();
		try
		{
			result = util.getJobAudit("admin",jobName);
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception fetching audit details for : "+jobName,ex);
		}
		return result;
	}

	private ArrayList validateJob(Properties jobProps,ArrayList devices) throws Exception
	{
		ArrayList result = new ArrayList();
		boolean isRunning = false;
		try
		{
			TftpImpl tftpapi = NmsTftpServer.tftpApi;
			isRunning = tftpapi.isRunning();
		}
		catch(Exception e)
		{
			// An exception while asking TFTP is printed and treated as not running.
			e.printStackTrace();
		}
		if(!isRunning)
		{	
			result.add("TFTP Service unavailable for firmware upgrade.");
			return result;
		}
		String tftpServerAddress = (String)jobProps.get("serverAddress");
		if(tftpServerAddress == null || !validateIP(tftpServerAddress) || tftpServerAddress.equals("127.0.0.1"))
		{
			result.add("Error: Firmware Upgrade Failed. "+" Reason: Invalid Host IP Address "+tftpServerAddress+", IP Address of WiFi Manager server host is not configured properly. Please assign proper IP address.");
			return result;
		}
		// Null here means the image or its deviceModel could not be read, as opposed to an image
		// that simply matches no devices.
		ArrayList allowedDevices = getAvailableDevices((String)jobProps.get("imageFileName"));
		if(allowedDevices == null)
		{
			result.add("Selected imagefile not valid for firmware upgrade.");
			return result;
		}
		ArrayList notAllowed = new ArrayList();
		for(int deviceassoc=0;deviceassoc<devices.size();deviceassoc++)
		{
			String assocName = (String)devices.get(deviceassoc);
			if(!allowedDevices.contains(assocName))
			{
				String displayName = ConfigUtil.getInstance().getDisplayName(assocName);
				notAllowed.add(displayName);
			}
		}
		if(notAllowed.size() > 0)
		{
			result.add("Selected imagefile not valid for: "+notAllowed.toString());
		}
		return result;
	}

	/**
	 * Builds a reference task, marked as not new, that names the job and its mapped device list.
	 * It then loads the stored task to decide how to run it: a non-template task runs from that
	 * reference, and a template task runs against its data source values. It runs in the caller's
	 * thread, which is the request thread for Run Now and the scheduler thread for queued runs.
	 */
	private void upgradeFirmware(String taskName) throws Exception
	{
		WLANLogManager.CONFIGOUT.log("Starting Firmware Upgrade Task ....."+taskName,3);
		TaskGenerator taskGen = new TaskGenerator();
		taskGen.setTaskName(taskName);
		taskGen.setNewTask(false);
		String deviceListName  = util.getDeviceListForTask(taskName);
		taskGen.setDeviceList(new String[]{deviceListName});
		String taskXml = taskGen.getTask();
		WLANLogManager.CONFIGOUT.log("Firmware Upgrade Task fetched during execute: "+taskXml,4);
		String fullTask = configapi.getTask(taskName);
		ConfigTask task = new ConfigTask(fullTask);
		if(!task.isTemplate())
		{
			util.executeTask(taskXml);
		}
		else
		{
			String datasourceName = taskName+"-"+"datasource";
			Properties datasourceProps = util.getDataSource(datasourceName);
			util.executeTemplateTask(taskName,datasourceName,new String[]{deviceListName},datasourceProps);
		}
	}				

	/**
	 * Requeues every stored record whose scheduleTime is still in the future, whatever its
	 * scheduleType. Missing, blank or past times are skipped. The try encloses the whole loop, so
	 * one record that fails to parse stops the records after it.
	 */
	public void handleJobsOnWarmStart()
	{
		WLANLogManager.CONFIGOUT.log("Warm start firmware upgrade module scheduling already existing jobs."
						,3);
		try
		{
			ArrayList availableTasks = taskwrapper.getAllTasks();
			for(int taskList=0;taskList<availableTasks.size();taskList++)
			{
				Properties taskProp = (Properties)availableTasks.get(taskList);
				String storedTime = (String)taskProp.get("scheduleTime");
				if(storedTime == null || storedTime.trim().equals(""))
				{
					continue;
				}
				long scheduleTime  = Long.parseLong(storedTime);
				String taskName = (String)taskProp.get("taskName");
				if(scheduleTime>System.currentTimeMillis())
				{
					ScheduleFirmwareJob task = new ScheduleFirmwareJob(taskName);
					if(scheduleInstance.containsKey(taskName))
					{
						sch.removeTask((ScheduleFirmwareJob)scheduleInstance.get(taskName));
						scheduleInstance.remove(taskName);
					
					}
					sch.scheduleTask(task,scheduleTime);
					scheduleInstance.put(taskName,task);
				}
			}
		}
		catch(Exception ex)
		{
			WLANLogManager.CONFIGERROR.fail("Exception Scheduling firmware Jobs during warm start ",ex);
		}
		WLANLogManager.CONFIGOUT.log("Completed loading existing firmware upgrade jobs",3);
	}

	/**
	 * An inner class, so run can call the outer upgradeFirmware and update the same
	 * scheduleInstance table.
	 */
	public class ScheduleFirmwareJob implements Runnable
	{
		private String firmwareTask = null;
		
		public ScheduleFirmwareJob(String taskName)
		{
			firmwareTask = taskName;
		}

		/**
		 * The entry is removed only after a run without an exception. After a failure it stays
		 * until a later edit, delete or warm start replaces or removes it.
		 */
		public void run()
		{
			try
			{
				upgradeFirmware(firmwareTask);
				scheduleInstance.remove(firmwareTask);
				
			}
			catch(Exception executeException)
			{
				WLANLogManager.CONFIGERROR.fail("Exception executing Firmware Job: "+firmwareTask,executeException);
			}
		}
	}
	
	private boolean validateIP(String ip)
    {
        
        if(ip == null || ip.trim().equals("0.0.0.0"))
            return false;
        ip = ip.trim();
        int n = 0;
        StringTokenizer tokenizer = new StringTokenizer(ip, ".");
        if ((n = tokenizer.countTokens()) == 0 || (n != 4))
        {
            return false;
        }
        try
        {
            while (tokenizer.hasMoreElements()) 
            {
                String token = tokenizer.nextToken();
                // A part that is not a number throws NumberFormatException, which is caught below
                // and returns false.
                int value = Integer.parseInt(token);
                if(value < 0 || value > 255) 
                {
                    return false;
                }
            }
        }
        catch (NumberFormatException nex)
        {
            return false;
        }
        return true;

    }


}
