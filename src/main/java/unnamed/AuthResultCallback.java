package unnamed;

/**
 * Receives the verified face photo of a face check, as Base64 JPEG with its file type.
 */
public interface AuthResultCallback {

    void uploadFile(String base64, String fileType);
}
