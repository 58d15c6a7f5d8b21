// Stand-in for the TypeBuilder library: only the members this app calls; Gson's TypeToken builds the type.
package ikidou.reflect;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TypeBuilder {

    private final Class<?> mRaw;
    private final List<Type> mTypeParams = new ArrayList<>();

    private TypeBuilder(Class<?> raw) {
        mRaw = raw;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    public TypeBuilder addTypeParam(Class<?> typeParam) {
        mTypeParams.add(typeParam);
        return this;
    }

    public Type build() {
        return TypeToken.getParameterized(mRaw, mTypeParams.toArray(new Type[0])).getType();
    }
}
