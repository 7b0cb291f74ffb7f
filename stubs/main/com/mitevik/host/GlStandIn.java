/*
 * Stand-in for the device's OpenGL ES 1.x renderer (GL10), which Robolectric has not (see README,
 * "Stand-ins"). glGenTextures writes distinct non-zero ids, glGetError returns 0, and every other
 * call is accepted and does nothing.
 */
package com.mitevik.host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {

    private int nextTextureId = 1;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures")) {
                    int n = (Integer) args[0];
                    int[] ids = (int[]) args[1];
                    int offset = (Integer) args[2];
                    for (int k = 0; k < n; k++) {
                        ids[offset + k] = nextTextureId++;
                    }
                    return null;
                }
                Class<?> type = method.getReturnType();
                if (type == int.class) return 0;
                if (type == boolean.class) return false;
                if (type == float.class) return 0f;
                if (method.getName().equals("toString")) return "GlStandIn";
                return null;
            });
}
