package backend;

/**
 * The backend stand-in's calls of the user's centre: favourites, history, my comments and posts, feedback, points.
 */
class Centre {
	static void register(Backend b) {
	}
}
