/*
 * Stand-in for the host platform's status tester hook (com.adventnet.nms.netwatch.UserTester): a
 * class that tells the status (a severity) of an object.
 */
package com.adventnet.nms.netwatch;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;

public interface UserTester
{
    int test(ManagedObject object, TopoAPI api);
}
