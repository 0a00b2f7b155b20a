// Stand-in for ButterKnife (no served version holds both the 6.x inject API and the 8.x bind API).
// It loads the checked-in X$$ViewInjector / X_ViewBinding class of the target, as the real library does.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** Where the 6.x injectors look views up. */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }
        };

        protected abstract View findView(Object source, int id);

        public View findRequiredView(Object source, int id, String who) {
            View view = findView(source, id);
            if (view == null) {
                throw new IllegalStateException("Required view with id '" + id + "' for " + who + " was not found.");
            }
            return view;
        }

        public View findOptionalView(Object source, int id, String who) {
            return findView(source, id);
        }

        @SafeVarargs
        public static <T extends View> T[] arrayOf(T... views) {
            return views;
        }
    }

    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    public static void inject(Dialog target) {
        inject(target, target, Finder.DIALOG);
    }

    public static void inject(View target) {
        inject(target, target, Finder.VIEW);
    }

    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    public static void inject(Object target, Activity source) {
        inject(target, source, Finder.ACTIVITY);
    }

    private static void inject(Object target, Object source, Finder finder) {
        Method inject = injector(target.getClass(), "inject", Finder.class);
        if (inject == null) {
            return;
        }
        try {
            inject.invoke(null, finder, target, source);
        } catch (Exception e) {
            throw new RuntimeException("Unable to inject views for " + target.getClass().getName(), unwrap(e));
        }
    }

    public static void reset(Object target) {
        Method reset = injector(target.getClass(), "reset", null);
        if (reset == null) {
            return;
        }
        try {
            reset.invoke(null, target);
        } catch (Exception e) {
            throw new RuntimeException("Unable to reset views for " + target.getClass().getName(), unwrap(e));
        }
    }

    private static Method injector(Class<?> cls, String name, Class<?> first) {
        for (Class<?> c = cls; c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                Class<?> injector = Class.forName(c.getName() + "$$ViewInjector", true, c.getClassLoader());
                for (Method m : injector.getMethods()) {
                    if (m.getName().equals(name) && (first == null || m.getParameterTypes()[0] == first)) {
                        return m;
                    }
                }
            } catch (ClassNotFoundException ignored) {
                // try the super class
            }
        }
        return null;
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    /**
     * The binding constructor is looked up again on every call, unlike ButterKnife, which caches
     * it per class. Any public two-argument constructor whose second parameter is a View is taken,
     * where ButterKnife asks for the one taking exactly the target's class and View.
     */
    public static Unbinder bind(Object target, View source) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(c.getName() + "_ViewBinding", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                for (Constructor<?> ctor : binding.getConstructors()) {
                    Class<?>[] types = ctor.getParameterTypes();
                    if (types.length == 2 && types[1] == View.class) {
                        return (Unbinder) ctor.newInstance(target, source);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Unable to bind views for " + c.getName(), unwrap(e));
            }
        }
        return Unbinder.EMPTY;
    }

    private static Throwable unwrap(Exception e) {
        return e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
    }
}
