/*
 * A layout that places nothing itself: it hands the model, parent cell, symbols and links to the
 * inherited constructModel and ignores the attributes map.
 */
package com.adventnet.wifi.tools.bview.layout;

import com.adventnet.nms.webclient.map.layout.DefaultLayout;

import java.util.List;
import java.util.Map;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphModel;

public class MMCustomLayout extends DefaultLayout{

    public MMCustomLayout(){
        
    }

    public void layout(GraphModel mapModel, DefaultGraphCell parentMap, List symbolList,List linkList, Map attributes){
       constructModel(mapModel, parentMap, symbolList, linkList);
    }

}
