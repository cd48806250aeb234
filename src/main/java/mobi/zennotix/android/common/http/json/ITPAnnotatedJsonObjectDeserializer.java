package mobi.zennotix.android.common.http.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Gson deserializer that fills fields of T marked with ITPJsonObjectAnnotation from a
 * '>'-separated path.
 */
public class ITPAnnotatedJsonObjectDeserializer<T extends ITPJsonObject> implements JsonDeserializer<T> {

	
	private HashMap<Field, ITPJsonObjectAnnotation> jsonObjectFieldAnnotations;	
	private HashMap<Field, ITPAnnotatedJsonObjectDeserializer<ITPJsonObject>> jsonObjectFieldDeserializers;
	
	private Class<T> typeClass;

	/**
	 * Constructor based on a class
	 * 
	 * @param typeClass
	 */
	public ITPAnnotatedJsonObjectDeserializer(Class<T> typeClass)  {
		super();
		this.typeClass = typeClass;	
		
		jsonObjectFieldAnnotations = new HashMap<Field, ITPJsonObjectAnnotation>();
		
		//parse fields for annotations
		Field[] fields = typeClass.getDeclaredFields();
		// getDeclaredFields skips inherited fields, so annotations on superclass fields are never
		// read.
		for(Field field : fields) {
			
			//Check annotation
			Annotation[] annotations = field.getAnnotations();
			
			for(Annotation annotation : annotations) {
				if(annotation instanceof ITPJsonObjectAnnotation) {
					ITPJsonObjectAnnotation jsonObjectAnnotation = (ITPJsonObjectAnnotation)annotation;
					field.setAccessible(true);
					jsonObjectFieldAnnotations.put(field, jsonObjectAnnotation);
				}
			}
			
		}
		

	}
	
	/**
	 * Try to put value of json object to field of new object
	 * 
	 * @param object
	 * @param field
	 * @param path
	 * @param mandatory
	 * @param inJsonObject
	 * @throws ITPJsonObjectMandatoryFieldException
	 */
	protected void setFieldFromJsonObject(T object, Field field, String path, boolean mandatory, JsonObject inJsonObject) throws ITPJsonObjectMandatoryFieldException {
		
		// Null means an intermediate path step is missing; optional fields then keep their
		// constructed value.
		JsonObject targettedJsonObject = getTargettedJsonObject(inJsonObject, path);
		if(targettedJsonObject == null) {
			
			//ERROR: manditory path not found [or use default value]
			if(mandatory) throw new ITPJsonObjectMandatoryFieldException();

		} else {
			
			try {				
			
				//Fetch last property in the path
				String[] pathComponents = path.split(">");
				// The key is the trimmed last component, e.g. "user > address > city" reads "city"
				// from the user.address object.
				String elementKey = pathComponents[pathComponents.length-1].trim();
				
				// An absent or null final key is treated like a missing path. Only int, double and
				// String fields are filled; other types keep their constructed value.
				JsonElement element = targettedJsonObject.get(elementKey);
				if(element == null || element.isJsonNull()) {
					if(mandatory) throw new ITPJsonObjectMandatoryFieldException();
					return;
				}

				//Int field
				if(field.getType() == int.class) {									
					field.setInt(object, element.getAsInt());
				}							
				
				//double field
				if(field.getType() == double.class) {							
					field.setDouble(object, element.getAsDouble());	
				}				

				//String field
				if(field.getType() == String.class) {							
					field.set(object, element.getAsString());												
				}		
				
				
			} catch(IllegalAccessException e) {
				// Fields are made accessible in the constructor; should access still fail, the field
				// stays unset and only the stack trace is printed.
				e.printStackTrace();
			}						
		}		
		
	}	
	
	
	/**
	 * Walks every component but the last; a single-component path returns the input unchanged.
	 * Components are trimmed, so spaces around '>' are allowed. A step holding a non-object value
	 * makes getAsJsonObject throw.
	 */
	protected JsonObject getTargettedJsonObject(JsonObject inJsonObject, String path) {

		//Travel through path as long as required
		int i = 0;
		String[] pathComponents = path.split(">");		
				
		if(pathComponents.length > 1) {
			for(String pathComponent : pathComponents) {

				//the last component is the element key, read from the returned object
				if(i == pathComponents.length - 1) {
					break;
				}
					
				pathComponent = pathComponent.trim();					
				if(inJsonObject.has(pathComponent)) {
					inJsonObject = inJsonObject.getAsJsonObject(pathComponent);
				} else {				
					return null;
				}
				
				i++;
				
			}		
		} 
		
		return inJsonObject;		
	}
	
	public T constructFromJson(JsonElement inJsonElement) {
	    // Registering this instance makes fromJson call deserialize below for typeClass; a new
	    // Gson is built on every call.
	    Gson gson = new GsonBuilder().registerTypeAdapter(
	            typeClass, this).create();
	    T newT = gson.fromJson(inJsonElement, typeClass);
	    
	    // deserialize returns null when a mandatory field is missing; the hook is then skipped.
	    if(newT != null) {
	    	newT.constructFromJSON(inJsonElement);
	    }
	    
	    return newT;
	}	
	
	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		
		T newObject = null;
		
		try {
		
			// Needs a no-argument constructor that this class can reach; on failure no object is
			// returned.
			newObject = typeClass.newInstance();			
		
		} catch(InstantiationException e) {
			e.printStackTrace();
			return null;
		} catch(IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}	           						
			
		//Deserialize JSON
		if(json.isJsonObject()) {
			            				
			//Process annotated fields
	        //set Field
			for(Field field : jsonObjectFieldAnnotations.keySet()) {					
				
				// HashMap order is unspecified, so fields are filled in no fixed order.
				try {
					setFieldFromJsonObject(newObject, field, jsonObjectFieldAnnotations.get(field).path(), jsonObjectFieldAnnotations.get(field).notnull(), json.getAsJsonObject());
				} catch(ITPJsonObjectMandatoryFieldException e1) {
					e1.printStackTrace();
					// One missing mandatory path discards the whole object, even fields already
					// set.
					return null;
				}
			}
			
			
		}

		// For non-object JSON, such as an array or primitive, the instance comes back with no
		// annotated field set.
		return newObject;
		
		
	}	
}
