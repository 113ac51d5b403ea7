package androidx.databinding;

/** The mapper DataBindingUtil loads: the app's own, as the data-binding compiler joins it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only code in this package can create the mapper.
     */
    DataBinderMapperImpl() {
        // Every layout lookup reaches the app's own mapper, the only one added here.
        addMapper(new com.s9launcher.galaxy.launcher.DataBinderMapperImpl());
    }
}
