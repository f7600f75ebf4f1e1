package talrito.cricketscore.cricketapp.model;

/**
 * Return type of APIService.GetData(), which nothing calls.
 */
public class Playdata {
}
