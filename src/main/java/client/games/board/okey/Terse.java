/*
 * Holds an int array of table values and a count of okey tiles used with it. The array is stored
 * as given, so later changes made by the caller show through getElements and toString.
 */
package client.games.board.okey;

/**
 * This class keeps the terse table records independently.
 */
 
public class Terse
{
    int[] elements;
    int amountOfOkeyUsed = 0;
    
    public Terse ( int[] array )
    {
        elements = array;
    }

    public int[] getElements()
    {
        return elements;
    }
    
    @Override
    public String toString()
    {
        String s = "";
        for ( int i = 0; i < elements.length; i++ )
        {
            // Each element gets a leading dash, so {3,4,5} becomes "-3-4-5" and an empty array
            // gives "".
            s += "-" +  Integer.toString ( elements[i] );
        }//for
        return s;
    }
    
    public int getAmountOfOkeyUsed()
    {
        return amountOfOkeyUsed;
    }
    
    public void setAmountOfOkeyUsed ( int i )
    {
        amountOfOkeyUsed = i;
    }
}
