/*
 * Factory behind MovieService: each method creates one request object for a single endpoint, fills
 * its parameters, and returns it unsent as a RequestSender. The caller chooses getAsync or
 * postAsync and supplies the callback. The context given here is passed to every request, which
 * uses it to read the area id and string resources. No state is kept between calls, so each
 * returned request is independent.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class MovieApi implements MovieService {

    private Context context;

    public MovieApi(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final RequestSender checkPay(long userId, String ticket) {
        PayCheckRequest request = new PayCheckRequest(this.context);
        // The success result is the raw reply JSONObject, since PayCheckRequest does not map it.
        request.addPayCheckParams(userId, ticket);
        return request;
    }

    @Override
    public final RequestSender sendResetCode(String mobile) {
        PasswordResetRequest request = new PasswordResetRequest(this.context);
        request.sendCode(mobile);
        return request;
    }

    @Override
    public final RequestSender getCinemaSchedule(long cinemaId) {
        TelecineRequest request = new TelecineRequest(this.context);
        // Sends movieid 0 and a null dates value, so only the cinema id narrows the schedule.
        request.addTelecineParams(cinemaId, 0, null);
        return request;
    }

    /**
     * Sends uid, ticket and giftcard through a GiftCardCheckRequest.
     */
    public final RequestSender checkGiftCard(long uid, String ticket, String giftcard) {
        GiftCardCheckRequest request = new GiftCardCheckRequest(this.context);
        request.addParams(uid, ticket, giftcard);
        return request;
    }

    public final RequestSender getMovieComments(long movieId, long uid, String ticket) {
        MovieCommentListRequest request = new MovieCommentListRequest(this.context);
        // The success result is one Comment built from the whole reply.
        request.addCommentParams(movieId, uid, ticket);
        return request;
    }

    public final RequestSender getUserData(long userId, String ticket) {
        UserDataRequest request = new UserDataRequest(this.context);
        request.addUserParams(userId, ticket);
        return request;
    }

    public final RequestSender getOrderList(long uid, String ticket, int start, int offset,
            int status)
    {
        // Page size is always 10 here, whatever offset argument is passed, which is why the log
        // prints a literal 10; start alone moves through the pages.
        LogUtil.debug("getOrderList >>> uid=" + uid + ",ticket=" + ticket
                + ",start=" + start + ",offset=10,status=" + status);
        CouponListRequest request = new CouponListRequest(this.context);
        request.addCouponParams(uid, ticket, start, 10,
                status);
        return request;
    }

    /**
     * Sends uid, ticket, dealId and price through a GiftCardMatchRequest, with fixed trailing
     * arguments 0 and 100.
     */
    public final RequestSender matchGiftCards(long uid, String ticket,
            long dealId, float price)
    {
        GiftCardMatchRequest request = new GiftCardMatchRequest(this.context);
        request.addParams(uid, ticket, dealId, price,
                0, 100);
        return request;
    }

    @Override
    public final RequestSender getSeatPlan(long planId) {
        SeatPlanRequest request = new SeatPlanRequest(this.context);
        request.addParams(planId);
        return request;
    }

    @Override
    public final RequestSender getCheckCode() {
        // No parameters beyond the common fields are added.
        IdentifyCodeRequest request = new IdentifyCodeRequest(this.context);
        return request;
    }

    @Override
    public final RequestSender getShowingMovies(long city) {
        LogUtil.debug("getMovieShowingList city=" + city);
        ShowingMoviesRequest request = new ShowingMoviesRequest(this.context);
        request.addParams(city);
        return request;
    }

    @Override
    public final RequestSender getDealDetail(long dealId, long cinemaId, int isOrder) {
        DealDetailRequest request = new DealDetailRequest(this.context);
        // The trailing argument is fixed at 0.
        request.addParams(dealId, cinemaId, isOrder, 0);
        return request;
    }

    @Override
    public final RequestSender getMovieDetail(long cityId, long mid, long userId,
            String ticket)
    {
        LogUtil.debug("getMovieDetail city=" + cityId + ",mid=" + mid);
        MovieDetailRequest request = new MovieDetailRequest(this.context);
        request.addParams(cityId, mid, userId, ticket);
        return request;
    }

    @Override
    public final RequestSender sendMovieReply(long movieId, int score, String reply, long userId,
            String ticket)
    {
        MovieReplyRequest request = new MovieReplyRequest(context);
        // The success result is "-1" when succ is 10000 and otherwise the msg text.
        request.addReplyParams(movieId, score, reply, userId, ticket);
        return request;
    }

    @Override
    public final RequestSender getFavoriteCinemas(long userId, String ticket) {
        // A null id list makes the request fetch all of the user's favorite cinemas from
        // cinema/allFavoriteList and parse the reply as a list of id strings.
        CinemaFavoriteRequest request = new CinemaFavoriteRequest(this.context);
        request.addFavoriteParams(userId, ticket, null);
        return request;
    }

    @Override
    public final RequestSender releasePlan(long userId, String ticket, long orderId) {
        PlanReleaseRequest request = new PlanReleaseRequest(this.context);
        // The success result is the msg string, or "" when it is absent.
        request.addReleaseParams(userId, ticket, orderId);
        return request;
    }

    @Override
    public final RequestSender checkDealPay(long userId, String ticket, long dealId, float price, int num) {
        DealPayCheckRequest request = new DealPayCheckRequest(this.context);
        request.addParams(userId, ticket, dealId, price, num);
        return request;
    }

    @Override
    public final RequestSender getOrderDetail(long userId, String ticket, long orderId,
            int isOrder, int source)
    {
        OrderDetailRequest request = new OrderDetailRequest(context);
        request.addParams(userId, ticket, orderId, isOrder, source);
        return request;
    }

    @Override
    public final RequestSender reservePlan(long userId, String ticket, long planId, String seats) {
        PlanReserveRequest request = new PlanReserveRequest(context);
        request.addParams(userId, ticket, planId, seats);
        return request;
    }

    @Override
    public final RequestSender addFavoriteCinema(long userId, String ticket, String cinemaId) {
        // One id makes a non-empty list, so the path becomes cinema/favoriteList and cinemaids is
        // just that id, with no "|".
        CinemaFavoriteRequest request = new CinemaFavoriteRequest(this.context);
        ArrayList<String> list = new ArrayList<String>();
        list.add(cinemaId);
        request.addFavoriteParams(userId, ticket, list);
        return request;
    }

    @Override
    public final RequestSender addFavoriteCinemas(long userId, String ticket, List<String> cinemaIds) {
        CinemaFavoriteRequest request = new CinemaFavoriteRequest(this.context);
        // Ids are joined with "|". An empty list keeps path cinema/favorite and sends an empty
        // cinemaids, and a null list turns this into the fetch-all call.
        request.addFavoriteParams(userId, ticket, cinemaIds);
        return request;
    }

    @Override
    public final RequestSender payDeal(com.alvatix.movie.entity.OrderDetail order, long dealId) {
        // Success yields a TicketInfo whose id holds the server orderId; failure payloads are
        // turned into that orderId as a Long.
        DealPayRequest request = new DealPayRequest(this.context);
        request.addDealPayParams(order, dealId);
        return request;
    }

    @Override
    public final RequestSender payPlan(com.alvatix.movie.entity.OrderDetail order, String mobile) {
        // Sends the same fields as payDeal plus mobile, to plan/pay; the success result is
        // PayRequest's TicketInfo without an id set.
        PlanPayRequest request = new PlanPayRequest(this.context);
        request.addPlanPayParams(order, mobile);
        return request;
    }

    @Override
    public final RequestSender checkNetwork(String channel) {
        // Reuses the third-party sign-in request with only a channel name; loginUnion fills the
        // same class with the full sign-in fields.
        ConnectLoginRequest request = new ConnectLoginRequest(this.context);
        request.addName(channel);
        return request;
    }

    @Override
    public final RequestSender verifyCode(String mobile, String code) {
        RegisterRequest request = new RegisterRequest(this.context);
        // Path becomes register/verifycode; the reply map carries msg, ticket and userid strings.
        request.addVerifyParams(mobile, code);
        return request;
    }

    /**
     * Final registration step: keeps the base path "register". Arguments are ordered code before
     * password, as in resetLoginPassword.
     */
    @Override
    public final RequestSender setPassword(String mobile, String code, String password) {
        RegisterRequest request = new RegisterRequest(this.context);
        request.addRegisterParams(mobile, code, password);
        return request;
    }

    @Override
    public final RequestSender login(String name, String password, String captcha, String captchaId) {
        LoginRequest request = new LoginRequest(this.context);
        request.addParams(name, password, captcha, captchaId);
        return request;
    }

    /**
     * Completes a third-party sign-in with the code its callback URL carried.
     */
    public final RequestSender loginUnion(String channel, String code, String from,
            org.apache.http.client.CookieStore cookies) {
        ConnectLoginRequest request = new ConnectLoginRequest(this.context);
        request.addLoginParams(channel, code, from);
        // Must come before getAsync or postAsync, since the store is handed to the shared client
        // only at send time; a null cookies argument keeps the client's current store.
        request.setCookieStore(cookies);
        return request;
    }

    public final RequestSender sendFeedback(String deviceId, String content, String mail) {
        FeedbackRequest request = new FeedbackRequest(this.context);
        request.addParams(deviceId, content, mail);
        return request;
    }

    @Override
    public final RequestSender getStartupInfo() {
        StartupRequest request = new StartupRequest(this.context);
        // The success result is a StatusInfo for the upgrade block, or null when the reply has
        // none.
        return request;
    }

    @Override
    public final RequestSender getMoviePhotos(long movieId) {
        MoviePhotosRequest request = new MoviePhotosRequest(this.context);
        // 500 is a fixed second argument to MoviePhotosRequest.addParams.
        request.addParams(movieId, 500);
        return request;
    }

    @Override
    public final RequestSender getCinemaList(long cityId, long movieId,
            long userId, String ticket)
    {
        CinemaListRequest request = new CinemaListRequest(this.context);
        // The success result is an ArrayList of Cinema.
        request.addCinemaParams(cityId, movieId, userId, ticket);
        return request;
    }

    @Override
    public final RequestSender removeFavoriteCinema(long userId, String ticket, String cinemaId) {
        // The byte value is ignored. Choosing this constructor alone sets path cinema/disfavorite,
        // which the single id then turns into cinema/disfavoriteList.
        CinemaFavoriteRequest request = new CinemaFavoriteRequest(this.context, (byte) 0);
        ArrayList<String> list = new ArrayList<String>();
        list.add(cinemaId);
        request.addFavoriteParams(userId, ticket, list);
        return request;
    }

    @Override
    public final RequestSender sendCode(String mobile) {
        RegisterRequest request = new RegisterRequest(this.context);
        // Path becomes register/sendcode and only mobile is added.
        request.addMobileParams(mobile);
        return request;
    }

    @Override
    public final RequestSender verifyResetCode(String mobile, String code) {
        PasswordResetRequest request = new PasswordResetRequest(this.context);
        request.verifyCode(mobile, code);
        return request;
    }

    /**
     * Last step of finding a password (security/passwd/reset).
     */
    @Override
    public final RequestSender resetLoginPassword(String mobile, String code, String password) {
        PasswordResetRequest request = new PasswordResetRequest(this.context);
        request.resetPassword(mobile, code, password);
        return request;
    }
}
