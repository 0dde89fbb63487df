/*
 * Dispatches firmware image requests on the operation parameter, with "add" as the default. Add
 * streams an uploaded file together with the remaining form fields into FirmwareUpgradeManager.
 * Get lists stored images, and delete removes the database records for a comma-separated list of
 * names and then each image file. Create pre-fills the device model from discovery data, and edit
 * only forwards. Outcomes reach the views as the request attributes result and resultMessage (a
 * list of strings), and any exception ends on the response forward with a generic failure message.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.config.model.FirmwareImageDetails;
import com.adventnet.wifi.config.server.FirmwareUpgradeManager;
import com.adventnet.wifi.discovery.server.WLANDiscoveryManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.DynaValidatorForm;

public class FirmwareImageAction extends Action {

	public FirmwareImageAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList resultMessages = new ArrayList();
		try {
			FirmwareUpgradeManager mgr = FirmwareUpgradeManager.getInstance();
			String operation = request.getParameter("operation");
			if (operation == null) {
				operation = "add";

			}
			if (operation.equals("add")) {

				DynaValidatorForm imageForm = (DynaValidatorForm) form;
				Map params = imageForm.getMap();
				// The upload is removed from the field map, so only the plain form fields are
				// copied into imageProps.
				FormFile f = (FormFile) params.remove("file");
				InputStream is = null;
				BufferedInputStream bs = null;
				boolean result = false;
				try {
					is = f.getInputStream();
					bs = new BufferedInputStream(is);
						Properties imageProps = new Properties();
						imageProps.putAll(params);
						result = mgr.addImageFile(imageProps, bs);
				} finally {
					// Both streams are closed even when adding fails; closeStream skips null, so a
					// failure in getInputStream still reaches here without further errors.
					closeStream(is);
					closeStream(bs);
				}
				// A missing mode is treated as "true". Only "false" selects the fragment forwards
				// (response and errorResponse); any other value selects the full-page ones.
				String mode = request.getParameter("mode");
				String allowSelection = request.getParameter("selection");
				if (mode == null) {
					mode = "true";
				}
				request.setAttribute("fullPage", mode);
				request.setAttribute("allowSelection", allowSelection);
				if (result) {
					resultMessages.add("Import Image successful");
					request.setAttribute("resultMessage", resultMessages);
					request.setAttribute("result", "success");
					if (mode.equals("false")) {
						return mapping.findForward("response");
					} else {
						return mapping.findForward("fullPageResponse");
					}
				} else {
					// addImageFile reports only a boolean, so one message covers both an invalid
					// image and a duplicate.
					resultMessages
							.add("Import Image failed.Invalid image or image already exists.");
					request.setAttribute("resultMessage", resultMessages);
					request.setAttribute("result", "failure");
					if (mode.equals("false")) {
						return mapping.findForward("errorResponse");
					} else {
						return mapping.findForward("errorFullPageResponse");
					}
				}

			} else if (operation.equals("get")) {
				ArrayList images = mgr.getAvailableImagesInfo();
				request.setAttribute("images", images);
				return mapping.findForward("viewImages");
			} else if (operation.equals("delete")) {
				String imagelist = request.getParameter("imageFileName");
				StringTokenizer imageTok = new StringTokenizer(imagelist, ",");
				// Builds a SQL list from the names: each name is single-quoted with inner quotes
				// doubled, so "a.bin,b'x.bin" becomes 'a.bin','b''x.bin'. Empty tokens are skipped
				// by StringTokenizer.
				String db_imagesList = "";
				List imagesList = new ArrayList(10);
				while (imageTok.hasMoreTokens()) {
					String imageFile = imageTok.nextToken();
					imagesList.add(imageFile);
					db_imagesList = db_imagesList + "'" + imageFile.replace("'", "''") + "'";
					if (imageTok.hasMoreTokens()) {
						db_imagesList = db_imagesList + ",";
					}
				}
				try {
					// Database records are deleted first; if this throws, the recorded message
					// stops the file deletion below.
					FirmwareImageDetails wrapper = FirmwareImageDetails
							.getInstance();
					wrapper.deleteImageFiles(db_imagesList);
				} catch (Exception e) {
					resultMessages.add("Failed to delete firmware data from DB ");
					e.printStackTrace();
				}
				if (resultMessages.size() == 0) {
					// Each file is deleted on its own, so one failure adds a message and the loop
					// still tries the remaining files.
					for (int i = 0; i < imagesList.size(); i++) {
						String imageFile = (String) imagesList.get(i);
						boolean result = mgr.deleteImageFile(imageFile);
						if (!result) {
							resultMessages
									.add("Failed to delete imageFile: "
											+ imageFile);
						}
					}
				}
				// Success is reported only when no message was collected by either step.
				if (resultMessages.size() == 0) {
					resultMessages.add("Deleted image(s) successfully");
					request.setAttribute("result", "success");
				} else {
					request.setAttribute("result", "failure");
				}
				request.setAttribute("resultMessage", resultMessages);
				return mapping.findForward("reloadview");
			} else if (operation.equals("edit")) {

				return mapping.findForward("response");
			} else if (operation.equals("create")) {
				String deviceName = request.getParameter("deviceName");
				String fullPage = request.getParameter("fullPage");
				if (deviceName != null) {
					WLANDiscoveryManager manager = WLANDiscoveryManager.getInstance();
					Properties apProp = manager.getAPSystemDetails(deviceName);
					// deviceModel joins vendor and model with a colon, so vendor v1 and model m2
					// give "v1:m2".
					String vendor = (String)apProp.get("vendor");
					String model = (String)apProp.get("model");
					String deviceModel = vendor+":"+model;
					DynaValidatorForm imageForm = (DynaValidatorForm)form;
					imageForm.set("deviceModel",deviceModel);
					// When the model comes from a known device, the view is told not to let the
					// user choose another one.
					request.setAttribute("allowSelection","false");
				} else {
					request.setAttribute("allowSelection","true");
				}
				request.setAttribute("fullPage", fullPage);
				return mapping.findForward("response");
			} else {
				resultMessages.add("Operation not supported.");
				request.setAttribute("resultMessage", resultMessages);
				request.setAttribute("result", "failure");
				return mapping.findForward("response");
			}
		} catch (Exception e) {
			// Any exception, including a missing uploaded file or a missing name list, ends here
			// with a generic failure on the response forward.
			e.printStackTrace();
			resultMessages.add("Error: Could not complete the operation.");
			request.setAttribute("resultMessage", resultMessages);
			request.setAttribute("result", "failure");
			return mapping.findForward("response");
		}
	}

	/**
	 * Closes a stream, ignoring null and any error raised while closing.
	 */
	private void closeStream(InputStream is) {
		if (is == null) {
			return;
		}
		try {
			is.close();
		} catch (Exception er) {

		}
	}
}
