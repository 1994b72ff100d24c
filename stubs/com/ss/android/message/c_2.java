// Stand-in for the push SDK's push-life adapter type (the app adds the launcher badge's one).
package com.ss.android.message;

public interface c_2 {
}
