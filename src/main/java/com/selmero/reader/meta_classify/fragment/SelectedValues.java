/*
 * Packs a picker's pending choices into a two-element list, category item first and sort option
 * second, for the commit listener.
 */
package com.selmero.reader.meta_classify.fragment;

import java.util.ArrayList;

class SelectedValues extends ArrayList {

    SelectedValues(ClassIfy2Fragment.ClassifyPickerView picker) {
        super();
        add(ClassIfy2Fragment.ClassifyPickerView.getClassifyAdapter(picker).selectedItem);
        add(ClassIfy2Fragment.ClassifyPickerView.getSortAdapter(picker).selectedOption);
    }
}
