package com.alvatix.movie.api;

import java.util.List;

/**
 * Overloads are told apart only by name and parameter types. Adding a request whose types match an
 * existing one, such as another (long, String), will not compile.
 */
public interface MovieService {

	RequestSender request();

	RequestSender request(long userId);

	RequestSender request(long cityId, int qType, String keyword,
			long searchCinemaId, String orderField);

	RequestSender request(long dealId, long cinemaId, int isOrder);

	RequestSender request(long cityId, long movieId, long userId, String ticket);

	RequestSender request(long userId, String ticket);

	RequestSender request(long userId, String ticket, long planId);

	/**
	 * A price written as an int, e.g. request(u, t, d, 30, 1), binds to the (long, String, long,
	 * int, int) overload below, not this one. Pass 30f.
	 */
	RequestSender request(long userId, String ticket, long dealId, float price,
			int num);

	RequestSender request(long userId, String ticket, long dealId, int index,
			int count);

	RequestSender request(long userId, String ticket, long planId, String seatNos);

	RequestSender request(long userId, String ticket, String giftcard);

	RequestSender request(long userId, String ticket, List<String> items);

	RequestSender request(com.alvatix.movie.entity.OrderDetail order, long userId);

	RequestSender request(com.alvatix.movie.entity.OrderDetail order, String ticket);

	RequestSender request(String email);

	RequestSender request(String username, String phone);

	RequestSender request(String username, String code, String codeKey);

	RequestSender request(String username, String password, String code,
			String codeKey);

	RequestSender submit();

	RequestSender submit(long userId);

	RequestSender submit(long cityId, long movieId, long userId, String ticket);

	RequestSender submit(long userId, String ticket, String giftcard);

	RequestSender submit(String code);

	RequestSender submit(String mobile, String code);

	RequestSender submit(String mobile, String code, String password);

	RequestSender cancel(long userId);

	RequestSender cancel(long userId, String ticket);

	RequestSender cancel(String code);

	RequestSender remove(long userId);
}
