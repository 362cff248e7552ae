package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: it merges the app's mapper (which in turn names the
 * base adapters' mapper) into one lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melvatec.lipsi.DataBinderMapperImpl());
  }
}
