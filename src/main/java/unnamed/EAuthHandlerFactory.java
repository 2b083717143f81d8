/*
 * Returns a new EAuthFaceHandler for every face-authentication request.
 */
package unnamed;

public class EAuthHandlerFactory implements AuthConfigProvider {
    @Override
    public FaceAuthHandler getFaceAuthHandler() {
        return new EAuthFaceHandler();
    }
}
