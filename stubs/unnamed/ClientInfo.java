// Stand-in for DataTransport CCT's ClientInfo.
package unnamed;

public interface ClientInfo {
    Object getClientType();

    Object getAndroidClientInfo();
}
