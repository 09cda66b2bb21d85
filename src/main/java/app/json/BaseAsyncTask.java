package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type a reply is parsed into: each subclass names it as its type argument,
 * and SignUtil.fromJson returns that type.
 */
public abstract class BaseAsyncTask<T> {

	private final Type type;

	protected BaseAsyncTask() {
		Type superclass = getClass().getGenericSuperclass();
		type = superclass instanceof ParameterizedType
				? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
	}

	public Type getType() {
		return type;
	}

}
