package unnamed;

import androidx.lifecycle.CompositeGeneratedAdaptersObserver;
import androidx.lifecycle.FullLifecycleObserverAdapter;
import androidx.lifecycle.ReflectiveGenericLifecycleObserver;
import androidx.lifecycle.SingleGeneratedAdapterObserver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily filled static caches: the observer type found per class, and the generated adapter
 * constructors per class. Entries are never removed.
 */
public class LifecycleObserverRegistry {
    public static Map<Class, Integer> adapterTypes = new HashMap<>();
    public static Map<Class, List<Constructor<? extends sa>>> adapterConstructors = new HashMap<>();


    /**
     * Every reflective failure is rethrown unchecked, so callers handle no checked exceptions.
     */
    public static sa createAdapter(Constructor<? extends sa> constructor, Object observer) {
        try {
            return constructor.newInstance(observer);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    public static Constructor<? extends sa> findGeneratedConstructor(Class<?> klass) {
        try {
            Package aPackage = klass.getPackage();
            String name = klass.getCanonicalName();
            final String fullPackage = aPackage != null ? aPackage.getName() : "";
            // Example: a.b.Foo.Callback in package a.b gives "Foo.Callback", then
            // a.b.Foo_Callback_LifecycleAdapter. In the default package the full canonical name is
            // used.
            String adapterName = getAdapterName(fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1));
            Class<?> aClass = Class.forName(fullPackage.isEmpty() ? adapterName : fullPackage + "." + adapterName);
            // The adapter must declare a constructor that takes the observer class itself.
            Constructor<?> constructor = aClass.getDeclaredConstructor(klass);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return (Constructor<? extends sa>) constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * create generated adapter name.
     * e.g. Foo.Callback --> Foo_Callback_LifecycleAdapter
     */
    public static String getAdapterName(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }

    /**
     * Memoized. resolveObserverType may recurse through here for supertypes, so their entries are
     * cached first.
     */
    public static int getObserverType(Class<?> klass) {
        Integer integer = adapterTypes.get(klass);
        if (integer != null) {
            return integer;
        }
        int type = resolveObserverType(klass);
        adapterTypes.put(klass, type);
        return type;
    }

    public static boolean isLifecycleObserverClass(Class<?> klass) {
        return klass != null && va.class.isAssignableFrom(klass);
    }

    /**
     * Full-lifecycle observers are checked first. An object of both kinds is wrapped once, with
     * both roles.
     */
    public static ua lifecycleEventObserver(Object object) {
        boolean isLifecycleEventObserver = object instanceof ua;
        boolean isFullLifecycleObserver = object instanceof ra;
        if (isLifecycleEventObserver && isFullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((ra) object, (ua) object);
        }
        if (isFullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((ra) object, null);
        }
        if (isLifecycleEventObserver) {
            return (ua) object;
        }
        final Class<?> klass = object.getClass();
        int type = getObserverType(klass);
        // Type 2 is returned only after adapterConstructors gets an entry for the class, so the
        // list here is non-null.
        if (type == 2) {
            List<Constructor<? extends sa>> constructors = adapterConstructors.get(klass);
            if (constructors.size() == 1) {
                sa generatedAdapter = createAdapter(constructors.get(0), object);
                return new SingleGeneratedAdapterObserver(generatedAdapter);
            }
            sa[] adapters = new sa[constructors.size()];
            for (int i = 0; i < constructors.size(); i++) {
                adapters[i] = createAdapter(constructors.get(i), object);
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }
        return new ReflectiveGenericLifecycleObserver(object);
    }

    // 1 = reflective callbacks, 2 = generated adapters
    public static int resolveObserverType(Class<?> klass) {
        // Anonymous and local classes have no canonical name, so no adapter name can be derived
        // for them.
        if (klass.getCanonicalName() == null) {
            return 1;
        }
        Constructor<? extends sa> constructor = findGeneratedConstructor(klass);
        if (constructor != null) {
            adapterConstructors.put(klass, Collections.<Constructor<? extends sa>>singletonList(constructor));
            return 2;
        }
        if (qa.c.d(klass)) {
            return 1;
        }
        Class<?> superclass = klass.getSuperclass();
        List<Constructor<? extends sa>> constructors = null;
        if (isLifecycleObserverClass(superclass)) {
            // One reflective observer supertype makes the whole class reflective, ending the
            // search.
            if (getObserverType(superclass) == 1) {
                return 1;
            }
            // Copied so that adding interface constructors never changes the superclass's cached
            // list.
            constructors = new ArrayList<>(adapterConstructors.get(superclass));
        }

        for (Class<?> intrface : klass.getInterfaces()) {
            if (!isLifecycleObserverClass(intrface)) {
                continue;
            }
            if (getObserverType(intrface) == 1) {
                return 1;
            }
            if (constructors == null) {
                constructors = new ArrayList<>();
            }
            constructors.addAll(adapterConstructors.get(intrface));
        }
        // Non-null only if an observer supertype had generated adapters. Otherwise reflection is
        // used.
        if (constructors != null) {
            adapterConstructors.put(klass, constructors);
            return 2;
        }

        return 1;
    }
}
