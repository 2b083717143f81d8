/* Part of the backend stand-in (see BackendServer): one operation; its result is answered as body.data. */
package stubserver;

public interface Operation {

    Object handle(Call c) throws ApiError;
}
