/*
 * Holds the app's explanatory text as one static array of seven strings, each joined from literal
 * pieces at compile time into a single constant. The first entry introduces the idea of an inner
 * sense of place and the aim of the practice, and each of the other six describes one practice
 * stage and closes with a practice tip. Nothing here computes or changes the text, so code that
 * uses it depends only on the position of each entry in the array.
 */
package com.syvanix.android.internalgps;

/**
 * No constructor or methods are declared, so the class serves only to hold the array. The static
 * field is reached through the class name without creating an instance, and there is no logic to
 * keep in step when the text changes.
 */
public class Ipsum {
    static String[] Articles = {
            "How does our brain know where we are? How do we navigate from place to place? " +
                    "These are questions that have plagued the minds of philosophers and scientists for hundreds of years." +
                    " So much in fact that in 2014, the three scientists who helped unravel these mysteries" +
                    " (i.e.  identified The Brain's \"GPS System\") have just won one of the world\u2019s most prestigious awards" +
                    " for intellectual achievement: the Nobel Prize for physiology and medicine .\n" +
                    "\n" +
                    "In our current lives, we find that the ability of Internal GPS is varied among different" +
                    " kinds of people. For example, many become lost when they drive, and find themselves in unwanted situations." +
                    " So they often rely on GPS systems to prevent themselves from being lost. Thus, we developed an App to help" +
                    " people practice their internal \"GPS System\" in order to decrease the reliance of GPS devices." +
                    " Users will be able to develop more confidence, become more comfortable, and be able to discover the most convenient routes" +
                    " for themselves.\n",

            "In a closed space, having a simple coordinate system with \u201cTop/Bottom/Left/ Right\u201d directions" +
                    " is very important. We need a clear picture and a good sense of direction in our heads." +
                    " Following the animation of a pattern being drawn will result in the incredible effect ." +
                    "\n" +
                    "\n" +
                    "Practice tip:\n" +
                    "Practice 10 minutes a day for  a couple of  weeks, if you are able to draw the pattern clearly in your head " +
                    " ( i.e.  close your eyes and meditate ),  move on to the next Phase.\n",

            "In a real environment, situations are much more  complex due to the added third dimension." +
                    " To simulate 3D space, we add on the \u201cNorth/ South/West/East\u201d directions." +
                    "\n" +
                    "\n" +
                    "Practice tip:\n" +
                    "Practice 10 minutes a day for  a couple of  weeks, if you are able to draw the pattern clearly in your head " +
                    " ( i.e.  close your eyes and meditate ),  move on to the next Phase.\n",

            "Sometimes, when we got lost, we end up walking or driving in circles. With panic ," +
                    " the important thing is to return to our start point and find the right direction again." +
                    "\n" +
                    "\n" +
                    "Practice tip:\n" +
                    "Practice 10 minutes a day for  a couple of  weeks, if you are able to draw the pattern clearly in your head " +
                    " ( i.e.  close your eyes and meditate ),  move on to the next Phase.\n",

            "Our ultimate target is to use our own internal GPS to arrive at our destination smoothly." +
                    " However, difficulties arise when people need to take our complex public transportation system." +
                    " Trying to make sense of it can result in some people feeling rather unwell." +
                    " Based on our research, we found that a transportation system with 3 x 3 roads is a good representative" +
                    " of a simple and classical model of transportation. It can be applied into most cases that we encounter when we drive or use the " +
                    " public transportation system. In other words, practicing with this kind of model can easily help us to build Map and Route awareness, even for times when we want to" +
                    " go to unfamiliar places. As well, parents with children who are new to public transportation can be more at ease once their children" +
                    " have tried this App, because they will be able to better handle any transportation problems they may encounter.\n" +
                    "\n" +
                    "Practice tip:\n" +
                    "Practice 10 minutes a day for a couple of weeks, if you can draw the pattern of map and route clearly in your head " +
                    " ( i.e.  close your eyes and meditate),  move on to the next Phase.\n",

            "During this Phase, we are going to make things a little bit  trickier by" +
                    " adding a diagonal road. Smaller diagonal roads are commonly found  beside the straight main streets." +
                    " As well, the newly added landmarks (i.e.  Building and Mountain) can help people with locating where they are " +
                    "by using the landmarks as an identifying tool ." +
                    "\n" +
                    "\n" +
                    "Practice tip:\n" +
                    "Practice 10 minutes a day for a couple of weeks, if you can draw the pattern of map and route clearly in your head " +
                    " ( i.e.  close your eyes and meditate),  move on to the next Phase.\n",

            "Most maps are annoying because they fill many requirements and include much more information than we need actually." +
                    " To make it simple and convenient, we need to create our own sketch for our routes." +
                    " Here we provide a white panel for you to try it out. You can draw your destination with streets and landmarks " +
                    "(e.g.  buildings,  mountain, pond, shop, etc.) , don't forget to write labels of directions " +
                    "(i.e.  North/West/South/East) " +
                    ".\n" +
                    "\n" +
                    "Practice tip:\n" +
                    "Practice 10 minutes a day for a couple of  weeks, if you can draw your own sketch of map and route clearly in your head " +
                    " ( i.e.  close your eyes and meditate ),  it means your practice has paid off, congratulations !\n"
    };
}
