/*
 * Builds a Gson whose card adapter writes cards as short names and whose TypedFactory handles
 * Object and every project class that is not a card, enum, collection or map. On writing, that
 * factory takes the fields from Gson's delegate adapter for the runtime class and puts them into
 * an object behind "@type". On reading, it removes "@type", resolves the class and hands the rest
 * to that class's delegate. Both fromJSon methods end in the String form, which turns Gson's parse
 * and shape errors into IOException.
 */
package org.fenrenex.json;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collection;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.fenrenex.card.Card;

/**
 * Writes and reads the project's objects as typed JSON. Each object of a class of the project is
 * written with its fields and its class in "@type"; an enum behind an interface as "@type" and
 * "name"; a card as its short name, such as "TH". A mapper made with a package writes the classes
 * in that package and below it by their name relative to it, and reads such short names back.
 */
public class JSonMapper {

	/**
	 * Removed from the object before the delegate reads it, so it never reaches the class as a
	 * field.
	 */
	private static final String TYPE = "@type";

	/**
	 * Any class whose full name starts with this prefix goes through TypedFactory, unless isTyped
	 * excludes it.
	 */
	private static final String PROJECT_PACKAGE = "org.fenrenex.";

	/**
	 * May be null; then every type is written and read by its full name.
	 */
	private final String javaPackage;

	private final Gson gson;

	/**
	 * Registered with Gson and also called directly, so the root of fromJSon(String) is read as
	 * declared Object.
	 */
	private final TypedFactory typedFactory = new TypedFactory();

	private final TypeAdapter<Object> typedAdapter;

	public JSonMapper() {
		this(null);
	}

	public JSonMapper(String javaPackage) {
		this.javaPackage = javaPackage;
		this.gson = new GsonBuilder().registerTypeAdapter(Card.class, new CardAdapter())
				.registerTypeAdapterFactory(typedFactory).create();
		// Object counts as typed, so this adapter reads any root by its "@type" or, without one,
		// as Gson's generic maps, lists and numbers.
		this.typedAdapter = typedFactory.create(gson, TypeToken.get(Object.class));
	}

	public String toJSon(Object object) {
		// Declaring the root as Object sends it through TypedFactory, so even the outermost object
		// carries "@type".
		return gson.toJson(object, Object.class);
	}

	public Object fromJSon(String json) throws IOException {
		try {
			return typedAdapter.fromJson(json);
		} catch (JsonParseException | IllegalStateException e) {
			// Also covers "unknown type" from typeClass and getters called on the wrong kind of
			// element.
			throw new IOException(e);
		}
	}

	/**
	 * Reads one JSON object or array and no character after it, so the reader can go on with what
	 * follows.
	 */
	public Object fromJSon(Reader reader) throws IOException {
		StringBuilder value = new StringBuilder();
		int depth = 0;
		boolean inString = false;
		boolean escaped = false;
		int c;
		while ((c = reader.read()) != -1) {
			// Whitespace before the value is dropped, so the first kept character opens the value.
			if (value.length() == 0 && Character.isWhitespace(c)) {
				continue;
			}
			value.append((char) c);
			// Brackets inside strings are not counted, and an escaped quote does not end the
			// string; in {"a":"}"} the inner brace is skipped.
			if (inString) {
				if (escaped) {
					escaped = false;
				} else if (c == '\\') {
					escaped = true;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if ((c == '}' || c == ']') && --depth == 0) {
				break;
			}
		}
		return fromJSon(value.toString());
	}

	private String typeName(Class<?> type) {
		String name = type.getName();
		// The dot is needed so that package "a.b" does not match a class in "a.bc"; with package
		// "org.fenrenex.match", PeerResult is written as "PeerResult".
		if (javaPackage != null && name.startsWith(javaPackage + ".")) {
			return name.substring(javaPackage.length() + 1);
		}
		return name;
	}

	private Class<?> typeClass(String name) {
		try {
			// The full name is tried first, so names written without a package still read back.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			if (javaPackage != null) {
				try {
					return Class.forName(javaPackage + "." + name);
				} catch (ClassNotFoundException e2) {
					// reported below
				}
			}
			throw new JsonParseException("unknown type: " + name);
		}
	}

	private static boolean isTyped(Class<?> type) {
		// The && chain binds tighter than ||, so Object is typed whatever its package.
		return type == Object.class || type.getName().startsWith(PROJECT_PACKAGE) && type != Card.class && !type.isEnum()
				&& !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type);
	}

	private class TypedFactory implements TypeAdapterFactory {

		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
			if (!isTyped(typeToken.getRawType())) {
				// Null lets Gson choose the next factory for this type.
				return null;
			}
			// getDelegateAdapter skips the factory it is given; passing this adapter's factory
			// keeps the delegate from being this adapter again.
			TypeAdapterFactory factory = this;
			TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
			return new TypeAdapter<T>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void write(JsonWriter out, T value) throws IOException {
					if (value == null) {
						out.nullValue();
						return;
					}
					// The runtime class decides: a String held in an Object field is written
					// plainly, with no "@type".
					Class<?> type = value.getClass();
					if (!isTyped(type) && !type.isEnum()) {
						gson.toJson(value, type, out);
						return;
					}
					JsonObject object = new JsonObject();
					object.addProperty(TYPE, typeName(type));
					if (type.isEnum()) {
						object.addProperty("name", ((Enum) value).name());
					} else {
						TypeAdapter<Object> delegate = (TypeAdapter<Object>) gson.getDelegateAdapter(factory, TypeToken.get(type));
						delegate.toJsonTree(value).getAsJsonObject().entrySet()
								.forEach(entry -> object.add(entry.getKey(), entry.getValue()));
					}
					elementAdapter.write(out, object);
				}

				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public T read(JsonReader in) throws IOException {
					JsonElement element = elementAdapter.read(in);
					if (element.isJsonNull()) {
						return null;
					}
					if (!element.isJsonObject() || !element.getAsJsonObject().has(TYPE)) {
						// Also handles an untyped value sent where the declared type is typed.
						return gson.getDelegateAdapter(factory, typeToken).fromJsonTree(element);
					}
					JsonObject object = element.getAsJsonObject();
					Class<?> type = typeClass(object.remove(TYPE).getAsString());
					if (type.isEnum()) {
						return (T) Enum.valueOf((Class) type, object.get("name").getAsString());
					}
					// The delegate is looked up for the named class, not the declared one, so a
					// field declared as an interface reads back as its concrete class.
					return (T) gson.getDelegateAdapter(factory, TypeToken.get(type)).fromJsonTree(object);
				}
			};
		}
	}

	private static class CardAdapter extends TypeAdapter<Card> {

		@Override
		public void write(JsonWriter out, Card card) throws IOException {
			if (card == null) {
				out.nullValue();
			} else {
				// Null cards are written and read back as JSON null.
				out.value(card.toString());
			}
		}

		@Override
		public Card read(JsonReader in) throws IOException {
			JsonElement element = JsonParser.parseReader(in);
			return element.isJsonNull() ? null : Card.stringToCard(element.getAsString());
		}
	}
}
