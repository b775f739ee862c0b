// Stand-in for the AndroidX data-binding runtime class DataBindingUtil: inflates a layout and
// builds its binding through the app's DataBinderMapperImpl and that mapper's dependencies.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

    private static List<DataBinderMapper> sMappers;

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        // Only the parent's last child is bound here, whereas the library binds every view the
        // layout added, so a merge layout adding several views differs.
        if (attachToParent) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            DataBinderMapper app = new fast.speed.vpn.bat.DataBinderMapperImpl();
            List<DataBinderMapper> mappers = new ArrayList<>();
            mappers.add(app);
            mappers.addAll(app.collectDependencies());
            sMappers = mappers;
        }
        return sMappers;
    }
}
