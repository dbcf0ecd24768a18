/*
 * Declares the app's server calls as factory methods that each return a RequestSender rather than
 * a result, so the caller decides when to send. Calls for a signed-in user take its id together
 * with its ticket string. The two pay calls take an OrderDetail instead.
 */
package com.alvatix.movie.api;

import java.util.List;

/**
 * The app server's requests, one method a request. MovieApi builds each one, ready to send.
 */
public interface MovieService {

	RequestSender getCheckCode();

	RequestSender getShowingMovies(long cityId);

	RequestSender sendMovieReply(long movieId, int score, String reply,
			long userId, String ticket);

	RequestSender getDealDetail(long dealId, long cinemaId, int isOrder);

	/**
	 * MovieDetailRequest.addParams, which takes these same four values, leaves out userId when it
	 * is not positive and ticket when it is null or empty.
	 */
	RequestSender getMovieDetail(long cityId, long movieId, long userId, String ticket);

	RequestSender getFavoriteCinemas(long userId, String ticket);

	RequestSender releasePlan(long userId, String ticket, long orderId);

	RequestSender checkDealPay(long userId, String ticket, long dealId, float price,
			int num);

	RequestSender getOrderDetail(long userId, String ticket, long orderId, int isOrder,
			int source);

	/**
	 * seatNos is a single string; PlanReserveRequest.addParams sends it unchanged as seatnos.
	 */
	RequestSender reservePlan(long userId, String ticket, long planId, String seatNos);

	RequestSender addFavoriteCinema(long userId, String ticket, String cinemaId);

	/**
	 * Plural form of addFavoriteCinema, taking the cinema ids as a list.
	 */
	RequestSender addFavoriteCinemas(long userId, String ticket, List<String> cinemaIds);

	RequestSender payDeal(com.alvatix.movie.entity.OrderDetail order, long dealId);

	RequestSender payPlan(com.alvatix.movie.entity.OrderDetail order, String mobile);

	RequestSender checkNetwork(String channel);

	RequestSender verifyCode(String mobile, String code);

	RequestSender setPassword(String mobile, String code, String password);

	RequestSender login(String username, String password, String code,
			String codeKey);

	RequestSender getStartupInfo();

	RequestSender getMoviePhotos(long movieId);

	RequestSender getCinemaList(long cityId, long movieId, long userId, String ticket);

	RequestSender removeFavoriteCinema(long userId, String ticket, String cinemaId);

	RequestSender sendCode(String mobile);

	RequestSender verifyResetCode(String mobile, String code);

	RequestSender resetLoginPassword(String mobile, String code, String password);

	RequestSender getCinemaSchedule(long cinemaId);

	RequestSender checkPay(long userId, String ticket);

	RequestSender sendResetCode(String mobile);

	RequestSender getSeatPlan(long planId);
}
