// Stand-in for the face-liveness SDK (not served by any registry): a listener a widget may be given; the SDK's widgets call nothing on it.
package com.alibaba.security.biometrics.face.auth.widget;

public interface WidgetListener {
}
