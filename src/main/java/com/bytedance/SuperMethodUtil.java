/*
 * Checks a reflective instance-method call, turns the method's return and parameter types into
 * one-byte codes, and passes everything to a native routine from the supermethodutil library.
 * invokeSuper is the entry point. It first lets PatchProxy.proxy supply the result, then runs
 * checkInvokeArgs, builds the code array and calls doInvoke. checkInvokeArgs throws before any
 * native call if the method, target or arguments don't fit. The static initializer loads the
 * library when the class is initialized, which lets doInvoke bind.
 */
package com.bytedance;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Objects;

public class SuperMethodUtil {
    /**
     * Both methods pass this to PatchProxy.proxy, and when the proxy reports isSupported the
     * normal path is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * When the proxy claims the call, proxyResult.result is returned unchanged, and otherwise the
     * value comes from doInvoke. args must line up one-to-one with the method's parameters, and
     * each primitive is passed as its exact wrapper class.
     */
    public static Object invokeSuper(Method method, Object obj, Object... args) throws IllegalArgumentException, InvocationTargetException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{method, obj, args}, null, quickRedirect, true, 4377);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        } else {
            checkInvokeArgs(method, obj, args);
            // Turns off Java access checks on this Method object, so non-public methods are
            // accepted as well.
            method.setAccessible(true);
            Class returnType = method.getReturnType();
            Class[] parameterTypes = method.getParameterTypes();
            // This array is one slot longer than the parameter list: index 0 holds the return type
            // and index i+1 holds parameter i. For int f(long, String) it becomes [int, long,
            // String].
            Class[] types = new Class[parameterTypes.length + 1];
            types[0] = returnType;

            for(int i = 0; i < parameterTypes.length; ++i) {
                types[i + 1] = parameterTypes[i];
            }

            // type codes for the native invoker: return type first, then the parameter types
            byte[] typeCodes = new byte[types.length];

            // Codes run 0 void, 1 byte, 2 char, 3 short, 4 int, 5 long, 6 float, 7 double, 8
            // boolean, and 9 for everything else, including arrays and wrapper classes. The int
            // f(long, String) example gives {4, 5, 9}.
            for(int i = 0; i < types.length; ++i) {
                Class type = types[i];
                byte code;
                if (type == Void.TYPE) {
                    code = 0;
                } else if (type == Byte.TYPE) {
                    code = 1;
                } else if (type == Character.TYPE) {
                    code = 2;
                } else if (type == Short.TYPE) {
                    code = 3;
                } else if (type == Integer.TYPE) {
                    code = 4;
                } else if (type == Long.TYPE) {
                    code = 5;
                } else if (type == Float.TYPE) {
                    code = 6;
                } else if (type == Double.TYPE) {
                    code = 7;
                } else if (type == Boolean.TYPE) {
                    code = 8;
                } else {
                    code = 9;
                }

                typeCodes[i] = code;
            }

            // The declaring class goes along with the Method, and the returned Object is whatever
            // the native routine produces.
            return doInvoke(method, obj, method.getDeclaringClass(), typeCodes, args);
        }
    }

    /**
     * Checks run in this order: null method, static method, null obj (NullPointerException from
     * requireNonNull), obj not an instance of the declaring class, argument count, then each
     * argument, and the first failure throws. args must be non-null because its length is read.
     * Calling invokeSuper with no trailing arguments gives an empty array, which matches a
     * zero-parameter method.
     */
    private static void checkInvokeArgs(Method method, Object obj, Object[] args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{method, obj, args}, null, quickRedirect, true, 4378);
        if (!proxyResult.isSupported) {
            if (method == null) {
                throw new IllegalArgumentException("method can not be null!");
            } else if (Modifier.isStatic(method.getModifiers())) {
                throw new IllegalArgumentException("method can not be static!");
            } else {
                Objects.requireNonNull(obj, "obj can not be null!");
                if (!method.getDeclaringClass().isInstance(obj)) {
                    throw new IllegalArgumentException("the obj is not a instance of the method's declaring class!");
                } else {
                    Class[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length != args.length) {
                        throw new IllegalArgumentException("the count of args is not compatible!");
                    } else {
                        // A primitive parameter needs a non-null argument whose class is exactly
                        // the matching wrapper, with no widening. A long parameter given Integer 5
                        // fails, and so does null. A reference parameter accepts null or any
                        // instance of its type, subclasses included.
                        for(int i = 0; i < args.length; ++i) {
                            Class type = parameterTypes[i];
                            boolean compatible;
                            if (type == Boolean.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Boolean.class;
                            } else if (type == Byte.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Byte.class;
                            } else if (type == Character.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Character.class;
                            } else if (type == Short.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Short.class;
                            } else if (type == Integer.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Integer.class;
                            } else if (type == Long.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Long.class;
                            } else if (type == Float.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Float.class;
                            } else if (type == Double.TYPE) {
                                compatible = args[i] != null && args[i].getClass() == Double.class;
                            } else {
                                compatible = args[i] == null || type.isInstance(args[i]);
                            }

                            if (!compatible) {
                                // The argument number in the message is 1-based, so a failure at
                                // index 0 reports arg1.
                                throw new IllegalArgumentException("the class of arg" + (i + 1) + " is not compatible: real type is " + (args[i] == null ? "null" : args[i].getClass()) + " real value is " + args[i] + " but needed type is " + type + ", maybe you should cast it");
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Its body comes from the library loaded in the static block below, and it may throw
     * InvocationTargetException.
     */
    private static native Object doInvoke(Method method, Object obj, Class<?> declaringClass, byte[] typeCodes, Object[] args) throws InvocationTargetException;

    static {
        System.loadLibrary("supermethodutil");
    }
}
