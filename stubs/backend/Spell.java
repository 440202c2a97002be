package backend;

/**
 * The backend stand-in's calls of group orders: goods, orders, members, service points, payment, delivery, messages.
 */
class Spell {
	static void register(Backend b) {
	}
}
