package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil loads: the app module's mapper, which brings in the
 * mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.briretia.paylater.DataBinderMapperImpl());
    }
}
