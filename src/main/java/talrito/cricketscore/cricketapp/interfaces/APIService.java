/*
 * Declares the Retrofit endpoints the app calls: fixture lists, ball-by-ball commentary,
 * scorecards and one GET with no parameters. Each method returns an unexecuted Call whose body is
 * converted into the named model class.
 */
package talrito.cricketscore.cricketapp.interfaces;

import talrito.cricketscore.cricketapp.model.CommentaryModel;
import talrito.cricketscore.cricketapp.model.MatchesModel;
import talrito.cricketscore.cricketapp.model.Playdata;
import talrito.cricketscore.cricketapp.model.Scorecard;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIService {

    @GET("views/fixtures")
    Call<MatchesModel> getCategories(@Query("CompletedFixturesCount") int CompletedFixturesCount, @Query("InProgressFixturesCount") int InProgressFixturesCount, @Query("UpcomingFixturesCount") int UpcomingFixturesCount);


    /**
     * Every argument becomes a query parameter with exactly that name, and Retrofit leaves out a
     * String parameter whose value is null, so passing null drops lastOverNumber from the URL.
     */
    @GET("views/comments")
    Call<CommentaryModel> getComments(@Query("FixtureId") int FixtureId, @Query("jsconfig") String jsconfig, @Query("OverLimit") int OverLimit, @Query("lastOverNumber") String lastOverNumber, @Query("IncludeVideoReplays") boolean IncludeVideoReplays, @Query("InningNumber") int InningNumber, @Query("CommentType") String CommentType);


    @GET("views/scorecard")
    Call<Scorecard> getScorecard(@Query("FixtureId") int FixtureId, @Query("jsconfig") String jsconfig);


    @GET("get-selfie-data")
    Call<Playdata> GetData();


}
