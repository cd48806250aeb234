/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package mobi.zennotix.persgroep.nieuwswekker.ad;

public class DummyClass {

	
}
