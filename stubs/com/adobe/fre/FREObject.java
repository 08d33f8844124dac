// Stand-in for the AIR runtime's ActionScript value wrapper (the host program, not rebuilt here).
// A getter of another type than the value's fails, as the runtime's type mismatch does; an int
// reads as a double, as an ActionScript int is a Number.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public static FREObject newObject(double value) {
		return new FREObject(value);
	}

	private Object as(Class<?> type) {
		if (value != null && !type.isInstance(value)) {
			throw new IllegalStateException("type mismatch: " + value + " is not a " + type.getSimpleName());
		}
		return value;
	}

	public String getAsString() {
		return (String) as(String.class);
	}

	public boolean getAsBool() {
		return (Boolean) as(Boolean.class);
	}

	public int getAsInt() {
		return (Integer) as(Integer.class);
	}

	public double getAsDouble() {
		return ((Number) as(Number.class)).doubleValue();
	}

	/** The value as the host prints it. */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
