package backend;

/**
 * The backend stand-in's calls of the circle tab: forums, posts and follow-ups, circles, communities.
 */
class Circle {
	static void register(Backend b) {
	}
}
