/*
 * Shows a Morse reference screen with three grids, one per character group. Each grid is filled
 * from a MorseTable, and its items are sorted before display.
 */
package com.tortetia.cw.morsecodekeyer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.tortetia.cw.util.CharacterGroup;
import com.tortetia.cw.util.MorseTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ReferenceActivity extends Activity
{
    private GridView primaryGrid;
    private GridView secondaryGrid;
    private GridView tertiaryGrid;
    /**
     * Created in onCreate before any grid is populated, since populateGrid reads from it.
     */
    private MorseTable dataProvider;
    
    /**
    * Sorts the reference items before they are shown.
    */
    Comparator<ReferenceItem> itemComparator = new ReferenceSorter(this);

    /**
     * splitByType returns two parallel lists, and entry i of the first is paired with entry i of
     * the second into one ReferenceItem. The second list must therefore be at least as long as the
     * first. The items are then sorted with itemComparator and handed to a ReferenceAdapter using
     * the reference item layout.
     */
    private void populateGrid(GridView gridView, int type)
    {
        ArrayList<String>[] morsePairs = dataProvider.splitByType(type);
        
        ArrayList<ReferenceItem> itemList = new ArrayList<ReferenceItem>();
        
        for (int i=0; i<morsePairs[0].size(); i++)
        {
            itemList.add(new ReferenceItem(morsePairs[0].get(i), morsePairs[1].get(i)));
        }
        
        Collections.sort(itemList, itemComparator);
        
        ReferenceAdapter adapterCore = new ReferenceAdapter(this, LayoutIds.referenceItem, itemList);

        gridView.setAdapter(adapterCore);
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.reference);
        
        primaryGrid = (GridView) findViewById(IdResources.primaryGrid);        
        secondaryGrid = (GridView) findViewById(IdResources.secondaryGrid);
        tertiaryGrid = (GridView) findViewById(IdResources.tertiaryGrid);
        
        dataProvider = new MorseTable();
        populateGrid(primaryGrid, CharacterGroup.PRIMARY);
        populateGrid(secondaryGrid, CharacterGroup.SECONDARY);
        populateGrid(tertiaryGrid, CharacterGroup.TERTIARY);
    }
}
