package com.alvatix.movie.api;

import java.util.List;

/**
 * Overloads are told apart only by name and parameter types. Adding a request whose types match an
 * existing one, such as another (long, String), will not compile.
 */
public interface MovieService {

	RequestSender request();

	RequestSender request(long cityId);

	RequestSender request(long movieId, int score, String reply,
			long userId, String ticket);

	RequestSender request(long dealId, long cinemaId, int isOrder);

	RequestSender request(long cityId, long movieId, long userId, String ticket);

	RequestSender request(long userId, String ticket);

	RequestSender request(long userId, String ticket, long orderId);

	/**
	 * A price written as an int, e.g. request(u, t, d, 30, 1), binds to the (long, String, long,
	 * int, int) overload below, not this one. Pass 30f.
	 */
	RequestSender request(long userId, String ticket, long dealId, float price,
			int num);

	RequestSender request(long userId, String ticket, long orderId, int isOrder,
			int source);

	RequestSender request(long userId, String ticket, long planId, String seatNos);

	RequestSender request(long userId, String ticket, String cinemaId);

	RequestSender request(long userId, String ticket, List<String> cinemaIds);

	RequestSender request(com.alvatix.movie.entity.OrderDetail order, long dealId);

	RequestSender request(com.alvatix.movie.entity.OrderDetail order, String mobile);

	RequestSender request(String channel);

	RequestSender request(String mobile, String code);

	RequestSender request(String mobile, String code, String password);

	RequestSender request(String username, String password, String code,
			String codeKey);

	RequestSender submit();

	RequestSender submit(long movieId);

	RequestSender submit(long cityId, long movieId, long userId, String ticket);

	RequestSender submit(long userId, String ticket, String cinemaId);

	RequestSender submit(String mobile);

	RequestSender submit(String mobile, String code);

	RequestSender submit(String mobile, String code, String password);

	RequestSender cancel(long cinemaId);

	RequestSender cancel(long userId, String ticket);

	RequestSender cancel(String mobile);

	RequestSender remove(long planId);
}
