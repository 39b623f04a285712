package client.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class SortTest
{
	record Item ( int value , String name ) implements Sortable
	{
		public int compareTo ( Sortable other , String sortBy )
		{
			int d = value - ( ( Item ) other ).value;
			return sortBy.equals ( "VALUE_DESC" ) ? -d : d;
		}
	}

	static String sorted ( String sortBy )
	{
		Vector<Item> list = new Vector<> ( );
		list.add ( new Item ( 3 , "c" ) );
		list.add ( new Item ( 1 , "a1" ) );
		list.add ( new Item ( 2 , "b" ) );
		list.add ( new Item ( 1 , "a2" ) );
		Sort.bubbleSort ( list , sortBy );
		StringBuilder s = new StringBuilder ( );
		for ( Item i : list )
			s.append ( i.name ( ) ).append ( ' ' );
		return s.toString ( ).trim ( );
	}

	@Test
	void sortsBothWaysAndKeepsEqualsInOrder ( )
	{
		assertEquals ( "a1 a2 b c" , sorted ( "VALUE_ASC" ) );
		assertEquals ( "c b a1 a2" , sorted ( "VALUE_DESC" ) );
	}
}
