/*
 * Converts JSON text into Java objects by reflection. fromJson parses the text and hands it to
 * toValue, which picks a conversion from the raw class of the target type. It recurses into lists,
 * maps and bean fields using their declared generic types. Numbers and booleans may also arrive as
 * strings. parse separately joins dictation words into one string.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 解析：JSON 对象的键对应 bean 的字段名（与 getter 同名），列表、嵌套 bean 和 Map 按字段声明的泛型类型读取
 */
public class JsonParser {

	/**
	 * 把 JSON 对象读成 cls 的实例，JSON 有误时返回 null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			// Malformed JSON, a type mismatch or a missing no-argument constructor all end up as
			// null, so callers cannot tell the causes apart.
			return cls.cast(toValue(new JSONObject(json), cls));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 讯飞听写结果 {"ws":[{"cw":[{"w":"..."}]}]}：取每段的第一个词连成文字
	 */
	public static String parse(String json) {
		StringBuilder text = new StringBuilder();
		try {
			// For {"ws":[{"cw":[{"w":"a"}]},{"cw":[{"w":"b"}]}]} the result is "ab"; on a failure
			// partway through, the words gathered so far are still returned.
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				text.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	/**
	 * 把 JSON 值转成 type 类型；null 或 JSON 的 null 返回 null
	 */
	private static Object toValue(Object json, Type type) throws Exception {
		if (json == null || json == JSONObject.NULL) {
			return null;
		}
		// Type variables and wildcards map to Object here and fall into the untyped branch below.
		Class<?> cls = rawClass(type);
		if (cls == String.class) {
			return json.toString();
		}
		if (cls == int.class || cls == Integer.class) {
			// A JSON number 3.7 is truncated to 3; a string " 12 " is trimmed and parsed to 12,
			// and a non-numeric string throws.
			return json instanceof Number ? ((Number) json).intValue() : Integer.parseInt(json.toString().trim());
		}
		if (cls == long.class || cls == Long.class) {
			return json instanceof Number ? ((Number) json).longValue() : Long.parseLong(json.toString().trim());
		}
		if (cls == float.class || cls == Float.class) {
			return json instanceof Number ? ((Number) json).floatValue() : Float.parseFloat(json.toString().trim());
		}
		if (cls == double.class || cls == Double.class) {
			return json instanceof Number ? ((Number) json).doubleValue() : Double.parseDouble(json.toString().trim());
		}
		if (cls == boolean.class || cls == Boolean.class) {
			return json instanceof Boolean ? json : Boolean.valueOf(json.toString().trim());
		}
		if (List.class.isAssignableFrom(cls)) {
			JSONArray array = (JSONArray) json;
			Type itemType = typeArgument(type, 0);
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.opt(i), itemType));
			}
			return list;
		}
		if (Map.class.isAssignableFrom(cls)) {
			JSONObject object = (JSONObject) json;
			Type valueType = typeArgument(type, 1);
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toValue(object.opt(key), valueType));
			}
			return map;
		}
		if (cls == Object.class) {
			// 未声明类型：对象读成 Map，数组读成 List，其他保持原值
			if (json instanceof JSONObject) {
				return toValue(json, Map.class);
			}
			if (json instanceof JSONArray) {
				return toValue(json, List.class);
			}
			return json;
		}
		// bean：按字段名取值
		JSONObject object = (JSONObject) json;
		// The class needs an accessible no-argument constructor, and only fields declared on the
		// class itself are filled, not inherited ones.
		Object bean = cls.getDeclaredConstructor().newInstance();
		for (Field field : cls.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
				continue;
			}
			Object value = toValue(object.opt(field.getName()), field.getGenericType());
			// A null result leaves the field at its default, so a JSON null never clears a value
			// set by the constructor.
			if (value != null) {
				field.setAccessible(true);
				field.set(bean, value);
			}
		}
		return bean;
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		return type instanceof Class ? (Class<?>) type : Object.class;
	}

	/**
	 * List<X> 的 X、Map<K, V> 的 V；未声明时为 Object
	 */
	private static Type typeArgument(Type type, int index) {
		if (type instanceof ParameterizedType) {
			return ((ParameterizedType) type).getActualTypeArguments()[index];
		}
		return Object.class;
	}
}
