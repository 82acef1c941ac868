// Part of the stand-in for the Firebase Realtime Database client: how values are stored in the
// in-memory tree (sorted maps of String, Long, Double and Boolean leaves), how written objects
// (maps, lists, beans, ServerValue.TIMESTAMP) become tree nodes, and how nodes become plain Java
// values or the app's beans again.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

final class Values {

    /** Keys that read as 32-bit integers come first, in numeric order; then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asIndex(a);
            Integer ib = asIndex(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private Values() {
    }

    static Integer asIndex(String key) {
        String digits = key.startsWith("-") ? key.substring(1) : key;
        if (digits.isEmpty() || digits.length() > 10 || (digits.length() > 1 && digits.charAt(0) == '0') || key.equals("-0")) {
            return null;
        }
        for (int i = 0; i < digits.length(); i++) if (digits.charAt(i) < '0' || digits.charAt(i) > '9') return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (Integer) (int) value : null;
    }

    static TreeMap<String, Object> newMap(Object copyOf) {
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (copyOf instanceof Map) map.putAll((Map<String, Object>) copyOf);
        return map;
    }

    /** The tree node for a written value; null (or an empty map) means "no value". */
    static Object toNode(Object value, long now) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float || value instanceof java.math.BigDecimal) {
                double d = ((Number) value).doubleValue();
                return d == Math.rint(d) && Math.abs(d) < 9.0E15 ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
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
        if (value instanceof Collection || value instanceof Object[]) {
            Collection<?> items = value instanceof Collection ? (Collection<?>) value : java.util.Arrays.asList((Object[]) value);
            Map<String, Object> map = new LinkedHashMap<>();
            int i = 0;
            for (Object item : items) map.put(String.valueOf(i++), item);
            return toNode(map, now);
        }
        return toNode(beanToMap(value), now);
    }

    /** A bean's properties by its public getters (getX / isX) and public fields. */
    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Method m : bean.getClass().getMethods()) {
            String name = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getDeclaringClass() == Object.class || m.getReturnType() == void.class) continue;
            String property = null;
            if (name.startsWith("get") && name.length() > 3) property = name.substring(3);
            else if (name.startsWith("is") && name.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) property = name.substring(2);
            if (property == null) continue;
            try {
                map.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), m.invoke(bean));
            } catch (Exception e) {
                throw new IllegalStateException("Could not read property " + property + " of " + bean.getClass().getName(), e);
            }
        }
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || map.containsKey(f.getName())) continue;
            try {
                map.put(f.getName(), f.get(bean));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** A node as plain Java values: Map (or List for array-like keys), String, Long, Double, Boolean. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        SortedMap<String, Object> map = (SortedMap<String, Object>) node;
        List<Object> list = asList(map);
        return list != null ? list : plainMap(map);
    }

    private static Map<String, Object> plainMap(Map<String, Object> map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    /** The children as a list when the keys are 0..n with at most half of them missing, else null. */
    private static List<Object> asList(SortedMap<String, Object> map) {
        int max = -1;
        boolean array = true;
        for (String key : map.keySet()) {
            Integer index = asIndex(key);
            if (index == null || index < 0) {
                array = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (!array || max >= 2 * map.size()) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
        return list;
    }

    /** A node converted to the given (possibly generic) type. */
    static Object convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (Map.class.isAssignableFrom(raw) && node instanceof Map) {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                    out.put(e.getKey(), convert(e.getValue(), p.getActualTypeArguments()[1]));
                }
                return out;
            }
            if (Collection.class.isAssignableFrom(raw) && node instanceof Map && asList((SortedMap<String, Object>) node) != null) {
                List<Object> out = new ArrayList<>();
                for (int i = 0; i <= asIndex(((SortedMap<String, Object>) node).lastKey()); i++) {
                    out.add(convert(((Map<String, Object>) node).get(String.valueOf(i)), p.getActualTypeArguments()[0]));
                }
                return out;
            }
            return convert(node, raw);
        }
        if (!(type instanceof Class)) return plain(node);
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return plain(node);
        if (c == String.class) {
            if (node instanceof Map) throw failure(node, c);
            return node.toString();
        }
        if (c == Boolean.class || c == boolean.class) {
            if (!(node instanceof Boolean)) throw failure(node, c);
            return node;
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(node instanceof Number)) throw failure(node, c);
            Number n = (Number) node;
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            if (c == Short.class || c == short.class) return n.shortValue();
            if (c == Byte.class || c == byte.class) return n.byteValue();
            return n;
        }
        if (c.isEnum()) return Enum.valueOf((Class<Enum>) c, node.toString());
        if (!(node instanceof Map)) throw failure(node, c);
        if (c.isAssignableFrom(LinkedHashMap.class)) return plainMap((Map<String, Object>) node);
        if (c.isAssignableFrom(ArrayList.class)) {
            List<Object> list = asList((SortedMap<String, Object>) node);
            if (list == null) throw failure(node, c);
            return list;
        }
        return toBean((Map<String, Object>) node, c);
    }

    /** Fills a new bean (no-arg constructor) through its setters, or its fields, named by the keys. */
    private static Object toBean(Map<String, Object> node, Class<?> c) {
        Object bean;
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Class " + c.getName() + " needs a constructor without arguments", e);
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            String key = e.getKey();
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            try {
                Method method = null;
                for (Method m : c.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                        method = m;
                        break;
                    }
                }
                if (method != null) {
                    method.invoke(bean, convert(e.getValue(), method.getGenericParameterTypes()[0]));
                    continue;
                }
                for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                    Field field;
                    try {
                        field = k.getDeclaredField(key);
                    } catch (NoSuchFieldException missing) {
                        continue;
                    }
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) break;
                    field.setAccessible(true);
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                    break;
                }
            } catch (IllegalStateException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new IllegalStateException("Could not set property " + key + " of " + c.getName(), ex);
            }
        }
        return bean;
    }

    private static IllegalStateException failure(Object node, Class<?> c) {
        Object value = plain(node);
        return new IllegalStateException("Failed to convert value of type " + value.getClass().getName() + " to " + c.getName());
    }
}
