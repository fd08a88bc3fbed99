/*
 * Encodes a ClientInfo by adding two named fields to the encoder context: clientType first, then
 * androidClientInfo. The encoder keeps no state, so the single INSTANCE can be shared by every
 * caller.
 */
package unnamed;

import java.io.IOException;

public final class ClientInfoEncoder implements TaskCallback<ClientInfo> {
    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();

    public static final FieldDescriptor CLIENT_TYPE_KEY = FieldDescriptor.of("clientType");
    public static final FieldDescriptor ANDROID_CLIENT_INFO_KEY =
            FieldDescriptor.of("androidClientInfo");

    @Override
    public void encode(ClientInfo clientInfo, EncoderContext objectEncoderContext)
            throws IOException {
        objectEncoderContext.add(CLIENT_TYPE_KEY, clientInfo.getClientType());
        objectEncoderContext.add(ANDROID_CLIENT_INFO_KEY, clientInfo.getAndroidClientInfo());
    }
}
