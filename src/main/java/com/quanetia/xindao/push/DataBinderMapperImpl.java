/*
 * Answers the data binding framework's lookups for this module from tables that hold nothing of
 * its own: no layout id or layout tag resolves, and the only binding name known is "_all" at id 0.
 * collectDependencies passes back the mappers of three other modules. Both getDataBinder overloads
 * consult tagRequiredIds before reading any view tag, then return null.
 */
package com.quanetia.xindao.push;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Has no entries, so get yields its default of 0 for any layout id and the tag checks below
     * are never reached.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    private static class BrNames {
        static final SparseArray<String> brNames = new SparseArray<>(1);

        static {
            brNames.put(0, "_all");
        }

        private BrNames() {
        }
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);

        private LayoutIds() {
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // A capacity of 3 matches the three mappers added below. A new list is built on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = tagRequiredIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag returns 0 without touching the map; since the map is empty, every other tag
        // also returns 0.
        if (tag == null || (tmpVal = LayoutIds.layoutIds.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        // Id 0 gives "_all"; for any other id SparseArray.get returns null.
        return BrNames.brNames.get(id);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The null and length tests come first, so views[0] is read only from a non-empty array;
        // with tagRequiredIds empty, the third test then ends the call with null.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
