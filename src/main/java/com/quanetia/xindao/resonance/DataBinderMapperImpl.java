/*
 * Resolves the data binding framework's lookups for this module from empty tables: no layout id or
 * tag matches, and the single binding name is "_all" at id 0. collectDependencies returns mappers
 * from four other modules. Each getDataBinder overload checks tagRequiredIds before it would read
 * a view tag, and returns null.
 */
package com.quanetia.xindao.resonance;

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
     * Created with no entries and never filled, so every lookup in it gives 0.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    private static class BrNames {
        static final SparseArray<String> brNames = new SparseArray<>(1);

        static {
            // The only key is 0, so convertBrIdToString returns null for ids such as 1 or -1.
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
        // The capacity of 4 matches the four dependency mappers. The list is newly created per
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
        // Always 0 here, as tagRequiredIds is empty; the tag check is skipped and a null view is
        // never dereferenced.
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
        // A null tag gives 0 before the lookup; because the map is empty, any other tag gives 0 as
        // well.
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
        // The first two tests stop views[0] from being read on a null or empty array, and the
        // third is true for every layoutId, so null is returned.
        if (views == null || views.length == 0 || tagRequiredIds.get(layoutId) <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
