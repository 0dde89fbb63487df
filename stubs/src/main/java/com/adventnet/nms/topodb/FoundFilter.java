/*
 * Stand-in for the host platform's discovery filter (com.adventnet.nms.topodb.FoundFilter): told
 * of each object discovery found before it is stored; it gives back the object to store (changed
 * or not) or null when it has dealt with the object itself.
 */
package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

public interface FoundFilter
{
    ManagedObject filterObject(ManagedObject object, TopoAPI api) throws NmsStorageException, UserTransactionException;
}
