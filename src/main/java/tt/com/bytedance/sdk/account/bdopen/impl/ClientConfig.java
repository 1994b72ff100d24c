/*
 * Holds the client key, which the factory requires to be non-empty.
 */
package tt.com.bytedance.sdk.account.bdopen.impl;

public class ClientConfig {
    public String clientKey;

    public ClientConfig(String clientKey){
        this.clientKey = clientKey;
    }

}
