package backend;

/**
 * The backend stand-in's calls of the shop tab: ads, markets, goods, categories, branches, evaluations, favourites, regions.
 */
class Shop {
	static void register(Backend b) {
	}
}
