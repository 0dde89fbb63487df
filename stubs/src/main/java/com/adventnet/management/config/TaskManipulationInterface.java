/*
 * Stand-in for the host platform's task manipulation hook (registration kind "taskmanipulator"):
 * before a task's attributes are sent to a device, the hook may rewrite them.
 */
package com.adventnet.management.config;

import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.Device;

public interface TaskManipulationInterface
{
    Attribute[] manipulateAttributes(String taskName, Device device, Attribute[] attributes);
}
