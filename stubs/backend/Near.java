package backend;

/**
 * The backend stand-in's calls of nearby services and store owners: categories, stores, calls, blackboards, reviews.
 */
class Near {
	static void register(Backend b) {
	}
}
