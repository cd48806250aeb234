/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package mobi.zennotix.persgroep.nieuwswekker.hln;

public class DummyClass
{
}
