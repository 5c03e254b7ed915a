/*
 * Answers the data binding framework's lookups for this module with empty tables: every layout id
 * and layout tag maps to nothing, and "_all" at id 0 is the one binding name. collectDependencies
 * returns the mappers of four other modules. Both getDataBinder overloads check tagRequiredIds
 * before any view tag is read, and both end by returning null.
 */
package com.quanetia.xindao.recharge;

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
     * No entries are ever put here, so get returns 0 for every layout id.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    /**
     * Nested so that the name table is built only when brNames is first read, not when the outer
     * mapper class is initialized.
     */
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
        // A capacity of 4 equals the four mappers added below. A fresh list is returned on every
        // call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.picview.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.resource.DataBinderMapperImpl());
        result.add(new com.quanetia.xindao.route.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With tagRequiredIds empty this is 0, the branch is skipped and view is never
        // dereferenced, so a null view also yields null.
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
        // The null test guards the map lookup; the map is empty, so a non-null tag such as
        // "layout/main_0" still returns 0.
        if (tag == null || (tmpVal = LayoutIds.layoutIds.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int id) {
        return BrNames.brNames.get(id);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Short-circuiting keeps views[0] from being read on a null or empty array; an empty
        // tagRequiredIds makes the last test true and the method returns null.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
