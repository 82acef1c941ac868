// Part of the stand-in for the Firebase Realtime Database client: how values are stored in the
// in-memory tree (sorted maps of String, Long, Double and Boolean leaves), how written maps and
// ServerValue.TIMESTAMP become tree nodes, and how nodes become plain Java values or the app's
// beans again.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

final class Values {

    private Values() {
    }

    /** Children are kept in key order; push keys sort in the order they were made. */
    static TreeMap<String, Object> newMap(Object copyOf) {
        TreeMap<String, Object> map = new TreeMap<>();
        if (copyOf instanceof Map) map.putAll((Map<String, Object>) copyOf);
        return map;
    }

    /** The tree node for a written value; null (or an empty map) means "no value". */
    static Object toNode(Object value, long now) {
        if (value instanceof Map) {
            Map<?, ?> in = (Map<?, ?>) value;
            if (in.size() == 1 && "timestamp".equals(in.get(".sv"))) return now;
            TreeMap<String, Object> map = newMap(null);
            for (Map.Entry<?, ?> e : in.entrySet()) {
                Object child = toNode(e.getValue(), now);
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        // Lists and beans end here with an exception, while the real client stores both.
        throw new IllegalArgumentException("Cannot store a value of type " + value.getClass().getName());
    }

    /** A node as plain Java values: Map, String, Long, Double or Boolean. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    /** A node converted to String, a boxed or primitive type, or a bean. */
    static Object convert(Object node, Class<?> c) {
        if (node == null || c == Object.class) return plain(node);
        boolean bool = c == boolean.class || c == Boolean.class;
        boolean number = !bool && c.isPrimitive() || Number.class.isAssignableFrom(c);
        if (node instanceof Map && !bool && !number && c != String.class) return toBean((Map<String, Object>) node, c);
        // Any leaf, a number or boolean too, becomes its text here; the real mapper throws when
        // such a value is read as String.
        if (c == String.class && !(node instanceof Map)) return node.toString();
        if (bool && node instanceof Boolean) return node;
        if (number && node instanceof Number) {
            Number n = (Number) node;
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            return n.longValue();
        }
        throw new IllegalStateException("Failed to convert value of type " + plain(node).getClass().getName() + " to " + c.getName());
    }

    /** Fills a new bean (public no-arg constructor) through the setters named by the keys. */
    private static Object toBean(Map<String, Object> node, Class<?> c) {
        try {
            Object bean = c.getConstructor().newInstance();
            for (Method m : c.getMethods()) {
                String name = m.getName();
                if (!name.startsWith("set") || name.length() < 4 || m.getParameterTypes().length != 1) continue;
                String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (node.containsKey(key)) m.invoke(bean, convert(node.get(key), m.getParameterTypes()[0]));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not fill " + c.getName(), e);
        }
    }
}
