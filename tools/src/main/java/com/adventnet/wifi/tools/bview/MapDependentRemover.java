/*
 * Runnable that cleans up after a map is deleted. For each symVec entry it looks up that map's
 * graph and removes the first non-edge root whose name property, trimmed, equals the symbol name
 * ignoring case, together with its descendants. It then drops the deleted map's graph from the
 * shared jgraphMap and closes the internal frame whose node equals the deleted selection path.
 * None of this runs when symVec is null.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.nms.webclient.map.NmsJGraph;

import java.util.Properties;

import javax.swing.JInternalFrame;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;

// Each entry of symVec holds a symbol name and a map name separated by a tab
class MapDependentRemover implements Runnable {
    private final MapConfigUI.DeleteMapDependent dependent;

    MapDependentRemover(MapConfigUI.DeleteMapDependent dependent) {
        this.dependent = dependent;
    }
    
    public void run() {
        // removing symbol from other maps if it is there
        if (dependent.symVec != null) {
            for (int j=0; j<dependent.symVec.size(); j++) {
                String combinedName = (String)dependent.symVec.get(j);
                // e.g. Router1, a tab, then Floor2 splits into symbol Router1 and map Floor2.
                int index = combinedName.indexOf("\t");
                int totlen = combinedName.length();
                String symbolName = combinedName.substring(0,index);
                String delMapName = combinedName.substring(index+1,totlen);
                NmsJGraph jgraphobj = (NmsJGraph)dependent.ui.jgraphMap.get(delMapName);
                Object[] obj = jgraphobj.getRoots();
                int length = obj.length;
                for (int i=0; i<length; i++) {
                    if (!(obj[i] instanceof DefaultEdge)) {
                        DefaultGraphCell cell = (DefaultGraphCell) obj[i];
                        Properties pr = (Properties)cell.getUserObject();
                        // Cells whose user object has no name property are skipped.
                        String symname = pr.getProperty("name");
                        if (symname != null) {
                            if (symname.trim().equalsIgnoreCase(symbolName)) {
                                Object rcell[] = new Object[1];
                                rcell[0] = obj[i];
                                // The matched cell and its children are removed from that map's
                                // layout cache, not from the owner's current graph.
                                jgraphobj.getGraphLayoutCache().remove(dependent.ui.jgraph.getDescendants(rcell), false, true);
                                break;	//	remove only one
							}
                        }
                    }
                }
            }
            // Runs after every symbol removal, so the deleted map's graph leaves jgraphMap only
            // once its dependents are cleaned.
            dependent.ui.jgraphMap.remove(dependent.mapName);//removing the map from the map of graphs
            //close the frame of the deleted map if it is open
            JInternalFrame[] frames = dependent.ui.desktopPane.getAllFrames();
            int length = frames.length;
            for ( int i = 0; i < length ; i++ )
            {
                try
                {
                    // Frames that are not MMInternalFrame throw on the cast, and a vetoed
                    // setClosed throws too; the empty catch swallows both so the scan continues.
                    MapConfigUI.MMInternalFrame iframeTemp = (MapConfigUI.MMInternalFrame) frames[i];
                    if ( (dependent.currentIFrameSelectionPath).equals ( iframeTemp.getNode() ) )
                    {
                        frames[i].setClosed(true);
                        break;
                    }
                }
                catch(Exception e)
                {
                }
            }
        } // if
    }
}
