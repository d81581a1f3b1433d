/*
 * Defines three protocol-buffer messages in package api.live: Source, with three string fields and
 * a float; SourceListReq, with one string; and SourceList, with a repeated list of Source. The
 * static initializer builds the file descriptor and fills the per-message descriptor and
 * accessor-table statics, and every message and builder class reads those statics, so Stream must
 * finish class initialization before any reflective use. Data enters a message either through its
 * Builder or through the parsing constructor that its PARSER calls, and leaves through writeTo and
 * getSerializedSize. Each Builder copies its state into a new immutable message in buildPartial,
 * while mergeFrom serves toBuilder, newBuilder(prototype) and stream parsing into a builder.
 */
package api.live;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder that cannot be instantiated because its constructor is private; it owns the file
 * descriptor plus the descriptor and accessor-table statics that the nested message and builder
 * classes look up by name.
 */
public final class Stream {
	/**
	 * Not final because it is assigned inside the assigner callback passed to
	 * internalBuildGeneratedFileFrom rather than directly by the initializer; it is null until
	 * that callback has run.
	 */
	private static Descriptors.FileDescriptor descriptor;
	/**
	 * Each message descriptor is taken from the file descriptor by position, and each accessor
	 * table pairs it with the camel-case field names the runtime turns into getter and setter
	 * lookups for reflective access.
	 */
	private static final Descriptors.Descriptor internal_static_api_live_Source_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_api_live_Source_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_api_live_SourceListReq_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_api_live_SourceListReq_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_api_live_SourceList_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_api_live_SourceList_fieldAccessorTable;

	/**
	 * Casts to the Lite overload, whose body is empty, so registering with either kind of registry
	 * adds nothing.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions((ExtensionRegistryLite)registry);
	}

	/**
	 * The static block calls this right after internalBuildGeneratedFileFrom, which runs the
	 * assigner synchronously, so the value is already set by then.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static {
		// Serialized file descriptor in protobuf wire form; the message indices, accessor names
		// and wire tags used by the classes below are hard-wired to it and must change together
		// with it.
		String[] descriptorData = new String[]{"\n\014stream.proto\022\010api.live\"C\n\006Source\022\020\n\010sourceId\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\013\n\003url\030\003 \001(\t\022\014\n\004rate\030\004 \001(\002\"\034\n\rSourceListReq\022\013\n\003pid\030\001 \001(\t\",\n\nSourceList\022\036\n\004list\030\001 \003(\0132\020.api.live.Sourceb\006proto3"};
		// An empty dependency array means the descriptor can reference no types from other files;
		// the assigner stores the built root into the static field and returns null, so no
		// extension registry is supplied.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				Stream.descriptor = root;
				return null;
			}
		});
		// Indices 0, 1 and 2 select message types by declaration order in the descriptor;
		// reordering the messages there without changing these indices would bind the wrong
		// descriptor and field names to each class.
		internal_static_api_live_Source_descriptor = getDescriptor().getMessageTypes().get(0);
		// These names are resolved lazily into methods such as getSourceId, setSourceId and
		// hasX-style lookups when ensureFieldAccessorsInitialized first runs, so a misspelt name
		// surfaces on first reflective use rather than here.
		internal_static_api_live_Source_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_api_live_Source_descriptor, new String[]{"SourceId", "Name", "Url", "Rate"});
		internal_static_api_live_SourceListReq_descriptor = getDescriptor().getMessageTypes().get(1);
		internal_static_api_live_SourceListReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_api_live_SourceListReq_descriptor, new String[]{"Pid"});
		internal_static_api_live_SourceList_descriptor = getDescriptor().getMessageTypes().get(2);
		// The single name List maps to the repeated accessors, for example getListList,
		// getListCount, getList(int) and addList.
		internal_static_api_live_SourceList_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_api_live_SourceList_descriptor, new String[]{"List"});
	}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	private Stream() {
	}

	/**
	 * Read-only view that both SourceList and SourceList.Builder implement, so code can read the
	 * entries from either without building first.
	 */
	public interface SourceListOrBuilder extends MessageOrBuilder {
		List<Source> getListList();

		/**
		 * Delegates to List.get on the backing list in every implementation shown, so an index
		 * outside zero to count minus one throws IndexOutOfBoundsException.
		 */
		Source getList(int index);

		int getListCount();

		List<? extends SourceOrBuilder> getListOrBuilderList();

		SourceOrBuilder getListOrBuilder(int index);
	}

	/**
	 * Exposes the pid field both as decoded text and as its UTF-8 bytes; both views describe the
	 * same value.
	 */
	public interface SourceListReqOrBuilder extends MessageOrBuilder {
		String getPid();

		ByteString getPidBytes();
	}

	/**
	 * Each string field has a String view and a UTF-8 ByteString view; rate is a plain float whose
	 * default is 0.0F.
	 */
	public interface SourceOrBuilder extends MessageOrBuilder {
		String getSourceId();

		ByteString getSourceIdBytes();

		String getName();

		ByteString getNameBytes();

		String getUrl();

		ByteString getUrlBytes();

		float getRate();
	}

	/**
	 * Immutable message holding Source entries under field number 1. After either constructor
	 * finishes, list_ is the shared empty list, an unmodifiable wrapper, or the list supplied by
	 * the builder's buildPartial.
	 */
	public static final class SourceList extends GeneratedMessageV3 implements SourceListOrBuilder {
		private static final long serialVersionUID = 0L;
		public static final int LIST_FIELD_NUMBER = 1;
		private List<Source> list_;
		/**
		 * -1 means not yet computed; isInitialized replaces it with 1 on first call.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * The all-default message with an empty list; toBuilder and mergeFrom compare against it
		 * by reference to skip work.
		 */
		private static final SourceList DEFAULT_INSTANCE = new SourceList();
		/**
		 * Only parsePartialFrom is supplied; AbstractParser builds the parseFrom variants on top
		 * of it and adds the initialization check and exception wrapping.
		 */
		private static final Parser<SourceList> PARSER = new AbstractParser<SourceList>() {
			public SourceList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new SourceList(input, extensionRegistry);
			}
		};

		/**
		 * Used by Builder.buildPartial, which assigns list_ itself right after this constructor
		 * returns.
		 */
		private SourceList(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * Starts from the immutable empty list, which is also the baseline the parsing constructor
		 * replaces on the first entry.
		 */
		private SourceList() {
			this.list_ = Collections.emptyList();
		}

		/**
		 * Returns the shared empty set, so unrecognized tags seen while parsing, which are
		 * skipped, are never reported here.
		 */
		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Reads tags until readTag returns 0, meaning the end of input or of the enclosing
		 * length-limited message, or until skipField reports an end-group tag.
		 */
		private SourceList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			boolean done = false;
			// Bit 0 records whether list_ has already been swapped for a private ArrayList; the
			// empty list from the default constructor cannot take add, so the swap happens on the
			// first entry.
			int mutableBits = 0;

			try {
				while(!done) {
					try {
						int tag = input.readTag();
						if(tag != 0) {
							// Tag 10 is field number 1 shifted left three bits and ORed with wire
							// type 2 (length-delimited): (1 << 3) | 2 = 10. Each occurrence
							// appends one Source, so three tag-10 records yield a three-element
							// list in wire order.
							if(tag == 10) {
								if((mutableBits & 1) != 1) {
									this.list_ = new ArrayList<>();
									mutableBits |= 1;
								}

								// readMessage reads the length prefix and parses the nested Source
								// bytes with Source's parser, passing the extension registry
								// through.
								this.list_.add(input.readMessage(Source.parser(), extensionRegistry));
							} else if(!input.skipField(tag)) {
								done = true;
							}
							continue;
						}

						done = true;
					} catch (InvalidProtocolBufferException e) {
						// The partly filled message rides on the exception so Builder.mergeFrom
						// can recover the entries read before the failure.
						throw e.setUnfinishedMessage(this);
					} catch (IOException e) {
						// Plain I/O failures are wrapped so callers see a single exception type
						// that still carries the unfinished message.
						throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
					}
				}
			} finally {
				// Runs on success and on failure alike, so even the unfinished message attached to
				// an exception holds an unmodifiable list.
				if((mutableBits & 1) == 1) {
					this.list_ = Collections.unmodifiableList(this.list_);
				}

				this.makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return Stream.internal_static_api_live_SourceList_descriptor;
		}

		/**
		 * The first call binds the table to SourceList and its Builder; later calls return the
		 * same initialized table.
		 */
		public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return Stream.internal_static_api_live_SourceList_fieldAccessorTable.ensureFieldAccessorsInitialized(SourceList.class, Builder.class);
		}

		/**
		 * Returns the internal list without copying; it is immutable, so the message cannot be
		 * changed through it.
		 */
		public List<Source> getListList() {
			return this.list_;
		}

		/**
		 * Source implements SourceOrBuilder, so the same list serves as this wider view without a
		 * copy.
		 */
		public List<? extends SourceOrBuilder> getListOrBuilderList() {
			return this.list_;
		}

		public int getListCount() {
			return this.list_.size();
		}

		public Source getList(int index) {
			return this.list_.get(index);
		}

		public SourceOrBuilder getListOrBuilder(int index) {
			return this.list_.get(index);
		}

		/**
		 * The first call stores 1 and returns true without inspecting the Source entries; later
		 * calls read the stored value.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if(isInitialized == 1) {
				return true;
			} else if(isInitialized == 0) {
				return false;
			} else {
				this.memoizedIsInitialized = 1;
				return true;
			}
		}

		/**
		 * Each entry is written as field 1 with its length prefix, in list order. An empty list
		 * writes nothing, so an empty SourceList serializes to zero bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			for(int i = 0; i < this.list_.size(); ++i) {
				output.writeMessage(1, this.list_.get(i));
			}

		}

		/**
		 * Caches the total in memoizedSize, which stays valid because the message never changes.
		 * Example: one Source whose only set field is name "ab" has a body of 1 tag byte + 1
		 * length byte + 2 = 4 bytes, so its entry here costs 1 + 1 + 4 = 6 bytes.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if(size != -1) {
				return size;
			} else {
				size = 0;

				for(int i = 0; i < this.list_.size(); ++i) {
					size += CodedOutputStream.computeMessageSize(1, this.list_.get(i));
				}

				this.memoizedSize = size;
				return size;
			}
		}

		/**
		 * Messages of another type fall back to the superclass comparison; two SourceLists are
		 * equal when their lists are element-wise equal under Source.equals.
		 */
		public boolean equals(Object obj) {
			if(obj == this) {
				return true;
			} else if(!(obj instanceof SourceList)) {
				return super.equals(obj);
			} else {
				SourceList other = (SourceList)obj;

				boolean result;
				result = this.getListList().equals(other.getListList());

				return result;
			}
		}

		/**
		 * A stored 0 means not yet computed. With an empty list the result is (779 +
		 * descriptorHash) * 29 + unknownFieldsHash. A non-empty list first mixes in field number 1
		 * by *37 + 1, then the list hash by *53, before the *29 step. An empty list adds no field
		 * term, which matches equals treating all empty lists as equal.
		 */
		public int hashCode() {
			if(this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			} else {
				int seed = 779;
				int hash = seed + getDescriptorForType().hashCode();
				if(this.getListCount() > 0) {
					hash = hash * 37 + 1;
					hash = hash * 53 + this.getListList().hashCode();
				}

				hash = hash * 29 + this.unknownFields.hashCode();
				this.memoizedHashCode = hash;
				return hash;
			}
		}

		/**
		 * The ByteString and byte[] forms report malformed input as
		 * InvalidProtocolBufferException; the stream forms below go through parseWithIOException,
		 * which rethrows an underlying IOException directly.
		 */
		public static SourceList parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SourceList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SourceList parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SourceList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SourceList parseFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static SourceList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix and then exactly that many bytes, so several messages can
		 * share one stream; returns null if the stream is already at its end.
		 */
		public static SourceList parseDelimitedFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static SourceList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static SourceList parseFrom(CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static SourceList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public SourceList.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Goes through DEFAULT_INSTANCE.toBuilder, which returns an empty builder without running
		 * a merge.
		 */
		public static SourceList.Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * Copies the prototype's entries into a fresh builder through mergeFrom; passing the
		 * default instance returns the empty builder unchanged.
		 */
		public static SourceList.Builder newBuilder(SourceList prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * The reference check avoids a merge when the source is the default instance, because a
		 * fresh builder already equals it.
		 */
		public SourceList.Builder toBuilder() {
			return this == DEFAULT_INSTANCE?new SourceList.Builder():(new SourceList.Builder()).mergeFrom(this);
		}

		/**
		 * The parent is passed to the builder so that edits inside it can be reported upward
		 * through onChanged when this list is nested in another builder.
		 */
		public SourceList.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			SourceList.Builder builder = new SourceList.Builder(parent);
			return builder;
		}

		public static SourceList getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<SourceList> parser() {
			return PARSER;
		}

		public Parser<SourceList> getParserForType() {
			return PARSER;
		}

		public SourceList getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Holds the entries either in list_ or inside listBuilder_, never both at once.
		 * getListFieldBuilder moves list_ into listBuilder_ and sets list_ to null, and every
		 * accessor tests listBuilder_ to choose its path.
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<SourceList.Builder> implements SourceListOrBuilder {
			/**
			 * Bit 0 (value 1) is set only while list_ is a private ArrayList this builder may
			 * mutate; "&= -2" clears just that bit, because -2 has every bit set except bit 0.
			 */
			private int bitField0_;
			private List<Source> list_;
			/**
			 * Null until nested Source builders are requested through getListBuilder,
			 * addListBuilder or getListBuilderList, or until alwaysUseFieldBuilders forces it.
			 */
			private RepeatedFieldBuilderV3<Source, Source.Builder, SourceOrBuilder> listBuilder_;

			public static final Descriptors.Descriptor getDescriptor() {
				return Stream.internal_static_api_live_SourceList_descriptor;
			}

			public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return Stream.internal_static_api_live_SourceList_fieldAccessorTable.ensureFieldAccessorsInitialized(SourceList.class, SourceList.Builder.class);
			}

			/**
			 * Starts with the immutable empty list and the ownership bit clear, so the first add
			 * allocates a fresh ArrayList through ensureListIsMutable.
			 */
			private Builder() {
				this.list_ = Collections.emptyList();
				this.maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				this.list_ = Collections.emptyList();
				this.maybeForceBuilderInitialization();
			}

			/**
			 * When the runtime flag alwaysUseFieldBuilders is set, this switches the builder into
			 * field-builder mode straight away.
			 */
			private void maybeForceBuilderInitialization() {
				if(GeneratedMessageV3.alwaysUseFieldBuilders) {
					this.getListFieldBuilder();
				}

			}

			/**
			 * Resets the entries in whichever mode is active; in list mode it also drops
			 * ownership, so the next add allocates a new list instead of mutating one a built
			 * message may share.
			 */
			public SourceList.Builder clear() {
				super.clear();
				if(this.listBuilder_ == null) {
					this.list_ = Collections.emptyList();
					this.bitField0_ &= -2;
				} else {
					this.listBuilder_.clear();
				}

				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return Stream.internal_static_api_live_SourceList_descriptor;
			}

			public SourceList getDefaultInstanceForType() {
				return SourceList.getDefaultInstance();
			}

			/**
			 * Unlike buildPartial, this runs the initialization check and throws
			 * UninitializedMessageException when the check fails.
			 */
			public SourceList build() {
				SourceList result = this.buildPartial();
				if(!result.isInitialized()) {
					throw AbstractMessage.Builder.newUninitializedMessageException(result);
				} else {
					return result;
				}
			}

			/**
			 * In list mode the builder wraps its list as unmodifiable and drops ownership, so the
			 * message and the builder share one read-only list. Example: add A, add B, build gives
			 * [A, B]; a later add of C copies first, so the builder holds [A, B, C] while the
			 * message keeps [A, B].
			 */
			public SourceList buildPartial() {
				SourceList result = new SourceList(this);
				int fromBitField0 = this.bitField0_;
				if(this.listBuilder_ == null) {
					if((fromBitField0 & 1) == 1) {
						this.list_ = Collections.unmodifiableList(this.list_);
						this.bitField0_ &= -2;
					}

					result.list_ = this.list_;
				} else {
					// In field-builder mode the entries come from listBuilder_, which builds any
					// nested Source builders as part of this call.
					result.list_ = this.listBuilder_.build();
				}

				this.onBuilt();
				return result;
			}

			/**
			 * This override and the four after it only narrow the return type to
			 * SourceList.Builder for chaining; the reflective work is done by the superclass.
			 */
			public SourceList.Builder clone() {
				return super.clone();
			}

			public SourceList.Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return super.setField(field, value);
			}

			public SourceList.Builder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public SourceList.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public SourceList.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			public SourceList.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}

			/**
			 * A SourceList takes the typed fast path below; any other message goes through the
			 * superclass's reflective, field-by-field merge.
			 */
			public SourceList.Builder mergeFrom(Message other) {
				if(other instanceof SourceList) {
					return this.mergeFrom((SourceList)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Appends the other message's entries after this builder's, so a builder holding [A]
			 * merged with [B, C] holds [A, B, C]. An empty builder instead adopts the other list
			 * by reference and clears ownership, avoiding a copy until the next edit.
			 */
			public SourceList.Builder mergeFrom(SourceList other) {
				if(other == SourceList.getDefaultInstance()) {
					return this;
				} else {
					if(this.listBuilder_ == null) {
						if(!other.list_.isEmpty()) {
							if(this.list_.isEmpty()) {
								this.list_ = other.list_;
								this.bitField0_ &= -2;
							} else {
								this.ensureListIsMutable();
								this.list_.addAll(other.list_);
							}

							this.onChanged();
						}
					} else if(!other.list_.isEmpty()) {
						// With an empty field builder, the builder is disposed and the other list
						// is adopted directly, re-entering field-builder mode only if
						// alwaysUseFieldBuilders is set; otherwise the other entries are appended
						// to the existing field builder.
						if(this.listBuilder_.isEmpty()) {
							this.listBuilder_.dispose();
							this.listBuilder_ = null;
							this.list_ = other.list_;
							this.bitField0_ &= -2;
							this.listBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders?this.getListFieldBuilder():null;
						} else {
							this.listBuilder_.addAllMessages(other.list_);
						}
					}

					this.onChanged();
					return this;
				}
			}

			/**
			 * Always returns true, so build's check on the builder side never fails.
			 */
			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Parses into a temporary message and merges it in. On failure, the catch takes the
			 * unfinished message and the finally block merges it before the exception propagates,
			 * so entries read before the error remain in the builder; unwrapIOException rethrows
			 * an underlying IOException as itself.
			 */
			public SourceList.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				SourceList parsedMessage = null;

				try {
					parsedMessage = SourceList.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SourceList)e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if(parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}

				}

				return this;
			}

			/**
			 * Copy-on-write guard: a list that is shared or immutable is copied into a new
			 * ArrayList once, and the ownership bit then skips the copy on later edits.
			 */
			private void ensureListIsMutable() {
				if((this.bitField0_ & 1) != 1) {
					this.list_ = new ArrayList<>(this.list_);
					this.bitField0_ |= 1;
				}

			}

			/**
			 * In list mode this is a view over the list object held at call time. After a later
			 * copy-on-write replaces list_, a previously returned view no longer tracks the
			 * builder.
			 */
			public List<Source> getListList() {
				return this.listBuilder_ == null?Collections.unmodifiableList(this.list_):this.listBuilder_.getMessageList();
			}

			public int getListCount() {
				return this.listBuilder_ == null?this.list_.size():this.listBuilder_.getCount();
			}

			public Source getList(int index) {
				return this.listBuilder_ == null?this.list_.get(index):this.listBuilder_.getMessage(index);
			}

			/**
			 * The index must lie between zero and count minus one, or the backing List.set throws;
			 * the null check applies only in list mode, and in field-builder mode the value goes
			 * to setMessage.
			 */
			public SourceList.Builder setList(int index, Source value) {
				if(this.listBuilder_ == null) {
					if(value == null) {
						throw new NullPointerException();
					}

					this.ensureListIsMutable();
					this.list_.set(index, value);
					this.onChanged();
				} else {
					this.listBuilder_.setMessage(index, value);
				}

				return this;
			}

			/**
			 * The builder argument is built immediately, so later edits to builderForValue do not
			 * change the stored entry.
			 */
			public SourceList.Builder setList(int index, Source.Builder builderForValue) {
				if(this.listBuilder_ == null) {
					this.ensureListIsMutable();
					this.list_.set(index, builderForValue.build());
					this.onChanged();
				} else {
					this.listBuilder_.setMessage(index, builderForValue.build());
				}

				return this;
			}

			public SourceList.Builder addList(Source value) {
				if(this.listBuilder_ == null) {
					if(value == null) {
						throw new NullPointerException();
					}

					this.ensureListIsMutable();
					this.list_.add(value);
					this.onChanged();
				} else {
					this.listBuilder_.addMessage(value);
				}

				return this;
			}

			/**
			 * The index may range from zero to count inclusive; entries at and after it shift up
			 * by one.
			 */
			public SourceList.Builder addList(int index, Source value) {
				if(this.listBuilder_ == null) {
					if(value == null) {
						throw new NullPointerException();
					}

					this.ensureListIsMutable();
					this.list_.add(index, value);
					this.onChanged();
				} else {
					this.listBuilder_.addMessage(index, value);
				}

				return this;
			}

			public SourceList.Builder addList(Source.Builder builderForValue) {
				if(this.listBuilder_ == null) {
					this.ensureListIsMutable();
					this.list_.add(builderForValue.build());
					this.onChanged();
				} else {
					this.listBuilder_.addMessage(builderForValue.build());
				}

				return this;
			}

			public SourceList.Builder addList(int index, Source.Builder builderForValue) {
				if(this.listBuilder_ == null) {
					this.ensureListIsMutable();
					this.list_.add(index, builderForValue.build());
					this.onChanged();
				} else {
					this.listBuilder_.addMessage(index, builderForValue.build());
				}

				return this;
			}

			/**
			 * In list mode the values are copied into the owned list through
			 * AbstractMessageLite.Builder.addAll; in field-builder mode they go to addAllMessages.
			 */
			public SourceList.Builder addAllList(Iterable<? extends Source> values) {
				if(this.listBuilder_ == null) {
					this.ensureListIsMutable();
					AbstractMessageLite.Builder.addAll(values, this.list_);
					this.onChanged();
				} else {
					this.listBuilder_.addAllMessages(values);
				}

				return this;
			}

			/**
			 * In list mode this goes back to the shared empty list and clears ownership rather
			 * than emptying the old list, which a built message may still share.
			 */
			public SourceList.Builder clearList() {
				if(this.listBuilder_ == null) {
					this.list_ = Collections.emptyList();
					this.bitField0_ &= -2;
					this.onChanged();
				} else {
					this.listBuilder_.clear();
				}

				return this;
			}

			public SourceList.Builder removeList(int index) {
				if(this.listBuilder_ == null) {
					this.ensureListIsMutable();
					this.list_.remove(index);
					this.onChanged();
				} else {
					this.listBuilder_.remove(index);
				}

				return this;
			}

			/**
			 * Forces field-builder mode; the returned Source.Builder stays live, so edits made
			 * through it appear in this list and in the next build.
			 */
			public Source.Builder getListBuilder(int index) {
				return (Source.Builder)this.getListFieldBuilder().getBuilder(index);
			}

			/**
			 * Returns either the stored Source or, in field-builder mode, a live nested builder
			 * viewed as SourceOrBuilder.
			 */
			public SourceOrBuilder getListOrBuilder(int index) {
				return this.listBuilder_ == null?this.list_.get(index):this.listBuilder_.getMessageOrBuilder(index);
			}

			public List<? extends SourceOrBuilder> getListOrBuilderList() {
				return this.listBuilder_ != null?this.listBuilder_.getMessageOrBuilderList():Collections.unmodifiableList(this.list_);
			}

			/**
			 * Appends a new entry that starts equal to Source.getDefaultInstance() and stays that
			 * way until the returned builder is edited.
			 */
			public Source.Builder addListBuilder() {
				return (Source.Builder)this.getListFieldBuilder().addBuilder(Source.getDefaultInstance());
			}

			public Source.Builder addListBuilder(int index) {
				return (Source.Builder)this.getListFieldBuilder().addBuilder(index, Source.getDefaultInstance());
			}

			public List<Source.Builder> getListBuilderList() {
				return this.getListFieldBuilder().getBuilderList();
			}

			/**
			 * Creates the field builder from the current list, passing whether this builder owns
			 * it (bit 0), the parent used for change notices, and the clean state. list_ is then
			 * set to null, so the list-mode branches are not taken while listBuilder_ is set.
			 */
			private RepeatedFieldBuilderV3<Source, Source.Builder, SourceOrBuilder> getListFieldBuilder() {
				if(this.listBuilder_ == null) {
					this.listBuilder_ = new RepeatedFieldBuilderV3<>(this.list_, (this.bitField0_ & 1) == 1, this.getParentForChildren(), this.isClean());
					this.list_ = null;
				}

				return this.listBuilder_;
			}

			/**
			 * Both unknown-field methods ignore their argument and return this unchanged, so
			 * unknown fields never reach a built SourceList.
			 */
			public final SourceList.Builder setUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}

			public final SourceList.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}

	/**
	 * Immutable message with a single string field, pid, under field number 1.
	 */
	public static final class SourceListReq extends GeneratedMessageV3 implements SourceListReqOrBuilder {
		private static final long serialVersionUID = 0L;
		public static final int PID_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a UTF-8 ByteString for the same text; each getter converts on
		 * demand and caches the other form, and volatile makes that cached swap visible to other
		 * threads.
		 */
		private volatile Object pid_;
		private byte memoizedIsInitialized = -1;
		private static final SourceListReq DEFAULT_INSTANCE = new SourceListReq();
		private static final Parser<SourceListReq> PARSER = new AbstractParser<SourceListReq>() {
			public SourceListReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new SourceListReq(input, extensionRegistry);
			}
		};

		private SourceListReq(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * The empty string is the default, and writeTo omits pid when it is empty.
		 */
		private SourceListReq() {
			this.pid_ = "";
		}

		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Tag 10 is (1 << 3) | 2, a length-delimited field 1. readStringRequireUtf8 rejects
		 * invalid UTF-8 with InvalidProtocolBufferException. If pid appears twice, the later value
		 * overwrites the earlier.
		 */
		private SourceListReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			boolean done = false;

			try {
				while(!done) {
					try {
						int tag = input.readTag();
						if(tag != 0) {
							if(tag == 10) {
								this.pid_ = input.readStringRequireUtf8();
							} else if(!input.skipField(tag)) {
								done = true;
							}
							continue;
						}

						done = true;
					} catch (InvalidProtocolBufferException e) {
						throw e.setUnfinishedMessage(this);
					} catch (IOException e) {
						throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
					}
				}
			} finally {
				this.makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return Stream.internal_static_api_live_SourceListReq_descriptor;
		}

		public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return Stream.internal_static_api_live_SourceListReq_fieldAccessorTable.ensureFieldAccessorsInitialized(SourceListReq.class, Builder.class);
		}

		/**
		 * Decodes the bytes once and caches the String, so repeated calls return the same object.
		 */
		public String getPid() {
			Object ref = this.pid_;
			if(ref instanceof String) {
				return (String)ref;
			} else {
				ByteString bytes = (ByteString)ref;
				String value = bytes.toStringUtf8();
				this.pid_ = value;
				return value;
			}
		}

		/**
		 * Encodes once and caches the bytes; writeTo and getSerializedSize call this, so after
		 * serialization pid_ holds the ByteString form.
		 */
		public ByteString getPidBytes() {
			Object ref = this.pid_;
			if(ref instanceof String) {
				ByteString bytes = ByteString.copyFromUtf8((String)ref);
				this.pid_ = bytes;
				return bytes;
			} else {
				return (ByteString)ref;
			}
		}

		/**
		 * The first call stores 1 and returns true; later calls return the stored value.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if(isInitialized == 1) {
				return true;
			} else if(isInitialized == 0) {
				return false;
			} else {
				this.memoizedIsInitialized = 1;
				return true;
			}
		}

		/**
		 * An empty pid writes nothing, and parsing zero bytes gives "" back, so the round trip
		 * keeps the value. writeString accepts either stored form.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if(!this.getPidBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 1, this.pid_);
			}

		}

		/**
		 * Example: pid "abc" costs 1 tag byte + 1 length byte + 3 data bytes = 5, cached in
		 * memoizedSize.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if(size != -1) {
				return size;
			} else {
				size = 0;
				if(!this.getPidBytes().isEmpty()) {
					size += GeneratedMessageV3.computeStringSize(1, this.pid_);
				}

				this.memoizedSize = size;
				return size;
			}
		}

		/**
		 * Compares the decoded strings, so a String-backed and a ByteString-backed message with
		 * the same text are equal.
		 */
		public boolean equals(Object obj) {
			if(obj == this) {
				return true;
			} else if(!(obj instanceof SourceListReq)) {
				return super.equals(obj);
			} else {
				SourceListReq other = (SourceListReq)obj;

				boolean result;
				result = this.getPid().equals(other.getPid());

				return result;
			}
		}

		/**
		 * Always mixes in field 1, even when pid is empty, whose hash is 0: ((779 +
		 * descriptorHash) * 37 + 1) * 53 + pid.hashCode(), then *29 plus the unknown-fields hash.
		 * The result is cached in memoizedHashCode.
		 */
		public int hashCode() {
			if(this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			} else {
				int seed = 779;
				int hash = seed + getDescriptorForType().hashCode();
				hash = (hash * 37);
				hash += 1;
				hash = (hash * 53);
				hash += this.getPid().hashCode();
				hash = hash * 29 + this.unknownFields.hashCode();
				this.memoizedHashCode = hash;
				return hash;
			}
		}

		/**
		 * Same parse entry points as SourceList's, with malformed input reported as
		 * InvalidProtocolBufferException.
		 */
		public static SourceListReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SourceListReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SourceListReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static SourceListReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static SourceListReq parseFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static SourceListReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix before the message bytes and returns null if the stream is
		 * already at its end.
		 */
		public static SourceListReq parseDelimitedFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static SourceListReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static SourceListReq parseFrom(CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static SourceListReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public SourceListReq.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * The default instance short-circuits toBuilder, so this yields an empty builder without a
		 * merge.
		 */
		public static SourceListReq.Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static SourceListReq.Builder newBuilder(SourceListReq prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * A non-default message is copied into the new builder through mergeFrom(SourceListReq).
		 */
		public SourceListReq.Builder toBuilder() {
			return this == DEFAULT_INSTANCE?new SourceListReq.Builder():(new SourceListReq.Builder()).mergeFrom(this);
		}

		public SourceListReq.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			SourceListReq.Builder builder = new SourceListReq.Builder(parent);
			return builder;
		}

		public static SourceListReq getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<SourceListReq> parser() {
			return PARSER;
		}

		public Parser<SourceListReq> getParserForType() {
			return PARSER;
		}

		public SourceListReq getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Mutable counterpart of SourceListReq; pid_ holds a String or a UTF-8 ByteString, like
		 * the message.
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<SourceListReq.Builder> implements SourceListReqOrBuilder {
			private Object pid_;

			public static final Descriptors.Descriptor getDescriptor() {
				return Stream.internal_static_api_live_SourceListReq_descriptor;
			}

			public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return Stream.internal_static_api_live_SourceListReq_fieldAccessorTable.ensureFieldAccessorsInitialized(SourceListReq.class, SourceListReq.Builder.class);
			}

			private Builder() {
				this.pid_ = "";
				this.maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				this.pid_ = "";
				this.maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if(GeneratedMessageV3.alwaysUseFieldBuilders) {
					;
				}

			}

			/**
			 * Restores pid to the empty default after the superclass has reset its own state.
			 */
			public SourceListReq.Builder clear() {
				super.clear();
				this.pid_ = "";
				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return Stream.internal_static_api_live_SourceListReq_descriptor;
			}

			public SourceListReq getDefaultInstanceForType() {
				return SourceListReq.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException if the built message fails its initialization
			 * check.
			 */
			public SourceListReq build() {
				SourceListReq result = this.buildPartial();
				if(!result.isInitialized()) {
					throw AbstractMessage.Builder.newUninitializedMessageException(result);
				} else {
					return result;
				}
			}

			/**
			 * Copies the reference to pid_; both possible forms are immutable, so the message and
			 * the builder can share it without a copy.
			 */
			public SourceListReq buildPartial() {
				SourceListReq result = new SourceListReq(this);
				result.pid_ = this.pid_;
				this.onBuilt();
				return result;
			}

			public SourceListReq.Builder clone() {
				return super.clone();
			}

			public SourceListReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return super.setField(field, value);
			}

			public SourceListReq.Builder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public SourceListReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public SourceListReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			public SourceListReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}

			/**
			 * A SourceListReq takes the typed fast path; other message types use the reflective
			 * merge.
			 */
			public SourceListReq.Builder mergeFrom(Message other) {
				if(other instanceof SourceListReq) {
					return this.mergeFrom((SourceListReq)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * pid is overwritten only when the other message's pid is non-empty, so a merge cannot
			 * clear it: a builder holding "p1" merged with a message whose pid is "" keeps "p1".
			 * The raw stored form is copied, so no conversion takes place.
			 */
			public SourceListReq.Builder mergeFrom(SourceListReq other) {
				if(other == SourceListReq.getDefaultInstance()) {
					return this;
				} else {
					if(!other.getPid().isEmpty()) {
						this.pid_ = other.pid_;
						this.onChanged();
					}

					this.onChanged();
					return this;
				}
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * As in SourceList.Builder, a parse failure still merges whatever pid was read before
			 * the exception propagates.
			 */
			public SourceListReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				SourceListReq parsedMessage = null;

				try {
					parsedMessage = SourceListReq.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (SourceListReq)e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if(parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}

				}

				return this;
			}

			/**
			 * Decodes and caches on the builder too, so a pid set through setPidBytes is converted
			 * at most once.
			 */
			public String getPid() {
				Object ref = this.pid_;
				if(!(ref instanceof String)) {
					ByteString bytes = (ByteString)ref;
					String value = bytes.toStringUtf8();
					this.pid_ = value;
					return value;
				} else {
					return (String)ref;
				}
			}

			public ByteString getPidBytes() {
				Object ref = this.pid_;
				if(ref instanceof String) {
					ByteString bytes = ByteString.copyFromUtf8((String)ref);
					this.pid_ = bytes;
					return bytes;
				} else {
					return (ByteString)ref;
				}
			}

			/**
			 * Rejects null with NullPointerException; any String is accepted, and encoding happens
			 * only when bytes are requested.
			 */
			public SourceListReq.Builder setPid(String value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					this.pid_ = value;
					this.onChanged();
					return this;
				}
			}

			/**
			 * Resets pid to the default instance's value, the empty string.
			 */
			public SourceListReq.Builder clearPid() {
				this.pid_ = SourceListReq.getDefaultInstance().getPid();
				this.onChanged();
				return this;
			}

			/**
			 * Validates the bytes as UTF-8 before storing them, so invalid bytes never reach the
			 * stored value; null is rejected first.
			 */
			public SourceListReq.Builder setPidBytes(ByteString value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					AbstractMessageLite.checkByteStringIsUtf8(value);
					this.pid_ = value;
					this.onChanged();
					return this;
				}
			}

			public final SourceListReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}

			public final SourceListReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}

	/**
	 * Immutable message with string fields sourceId, name and url (numbers 1 to 3) and float rate
	 * (number 4).
	 */
	public static final class Source extends GeneratedMessageV3 implements SourceOrBuilder {
		private static final long serialVersionUID = 0L;
		public static final int SOURCEID_FIELD_NUMBER = 1;
		/**
		 * This and the other two string fields follow the same String-or-ByteString caching scheme
		 * as pid.
		 */
		private volatile Object sourceId_;
		public static final int NAME_FIELD_NUMBER = 2;
		private volatile Object name_;
		public static final int URL_FIELD_NUMBER = 3;
		private volatile Object url_;
		public static final int RATE_FIELD_NUMBER = 4;
		/**
		 * Plain float with default 0.0F; writeTo omits it when it compares equal to zero.
		 */
		private float rate_;
		private byte memoizedIsInitialized = -1;
		private static final Source DEFAULT_INSTANCE = new Source();
		private static final Parser<Source> PARSER = new AbstractParser<Source>() {
			public Source parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new Source(input, extensionRegistry);
			}
		};

		private Source(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * All three strings default to empty and rate keeps the Java default of 0.0F.
		 */
		private Source() {
			this.sourceId_ = "";
			this.name_ = "";
			this.url_ = "";
		}

		public final UnknownFieldSet getUnknownFields() {
			return UnknownFieldSet.getDefaultInstance();
		}

		/**
		 * Fields can arrive in any order; a repeated tag overwrites the earlier value, and
		 * unrecognized tags are skipped.
		 */
		private Source(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			boolean done = false;

			try {
				while(!done) {
					try {
						int tag = input.readTag();
						if(tag != 0) {
							// Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2: (2 << 3)
							// | 2 = 18 and (3 << 3) | 2 = 26. Each string is checked as UTF-8.
							if(tag == 10) {
								this.sourceId_ = input.readStringRequireUtf8();
							} else if(tag == 18) {
								this.name_ = input.readStringRequireUtf8();
							} else if(tag == 26) {
								this.url_ = input.readStringRequireUtf8();
							} else if(tag == 37) {
								this.rate_ = input.readFloat();
							} else if(!input.skipField(tag)) {
								done = true;
							}
							continue;
						}

						done = true;
					} catch (InvalidProtocolBufferException e) {
						throw e.setUnfinishedMessage(this);
					} catch (IOException e) {
						throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
					}
				}
			} finally {
				this.makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return Stream.internal_static_api_live_Source_descriptor;
		}

		public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return Stream.internal_static_api_live_Source_fieldAccessorTable.ensureFieldAccessorsInitialized(Source.class, Builder.class);
		}

		/**
		 * This getter and the two similar pairs below it decode and cache lazily, swapping the
		 * stored form to match the last view requested.
		 */
		public String getSourceId() {
			Object ref = this.sourceId_;
			if(ref instanceof String) {
				return (String)ref;
			} else {
				ByteString bytes = (ByteString)ref;
				String value = bytes.toStringUtf8();
				this.sourceId_ = value;
				return value;
			}
		}

		public ByteString getSourceIdBytes() {
			Object ref = this.sourceId_;
			if(ref instanceof String) {
				ByteString bytes = ByteString.copyFromUtf8((String)ref);
				this.sourceId_ = bytes;
				return bytes;
			} else {
				return (ByteString)ref;
			}
		}

		public String getName() {
			Object ref = this.name_;
			if(ref instanceof String) {
				return (String)ref;
			} else {
				ByteString bytes = (ByteString)ref;
				String value = bytes.toStringUtf8();
				this.name_ = value;
				return value;
			}
		}

		public ByteString getNameBytes() {
			Object ref = this.name_;
			if(ref instanceof String) {
				ByteString bytes = ByteString.copyFromUtf8((String)ref);
				this.name_ = bytes;
				return bytes;
			} else {
				return (ByteString)ref;
			}
		}

		public String getUrl() {
			Object ref = this.url_;
			if(ref instanceof String) {
				return (String)ref;
			} else {
				ByteString bytes = (ByteString)ref;
				String value = bytes.toStringUtf8();
				this.url_ = value;
				return value;
			}
		}

		public ByteString getUrlBytes() {
			Object ref = this.url_;
			if(ref instanceof String) {
				ByteString bytes = ByteString.copyFromUtf8((String)ref);
				this.url_ = bytes;
				return bytes;
			} else {
				return (ByteString)ref;
			}
		}

		public float getRate() {
			return this.rate_;
		}

		/**
		 * The first call stores 1 and returns true; later calls return the stored value.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if(isInitialized == 1) {
				return true;
			} else if(isInitialized == 0) {
				return false;
			} else {
				this.memoizedIsInitialized = 1;
				return true;
			}
		}

		/**
		 * Writes fields in number order and skips empty strings and a zero rate. Because -0.0F ==
		 * 0.0F in Java, a negative-zero rate is also skipped and reads back as 0.0F, while NaN
		 * compares unequal to zero and is written.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if(!this.getSourceIdBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 1, this.sourceId_);
			}

			if(!this.getNameBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 2, this.name_);
			}

			if(!this.getUrlBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 3, this.url_);
			}

			if(this.rate_ != 0.0F) {
				output.writeFloat(4, this.rate_);
			}

		}

		/**
		 * Example: sourceId "s1" and rate 1.5 with the other fields empty give (1 + 1 + 2) + (1 +
		 * 4) = 9 bytes, cached in memoizedSize.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if(size != -1) {
				return size;
			} else {
				size = 0;
				if(!this.getSourceIdBytes().isEmpty()) {
					size += GeneratedMessageV3.computeStringSize(1, this.sourceId_);
				}

				if(!this.getNameBytes().isEmpty()) {
					size += GeneratedMessageV3.computeStringSize(2, this.name_);
				}

				if(!this.getUrlBytes().isEmpty()) {
					size += GeneratedMessageV3.computeStringSize(3, this.url_);
				}

				if(this.rate_ != 0.0F) {
					size += CodedOutputStream.computeFloatSize(4, this.rate_);
				}

				this.memoizedSize = size;
				return size;
			}
		}

		/**
		 * Strings are compared as decoded text. rate uses floatToIntBits, so NaN equals NaN and
		 * 0.0F differs from -0.0F, unlike the == test used in writeTo.
		 */
		public boolean equals(Object obj) {
			if(obj == this) {
				return true;
			} else if(!(obj instanceof Source)) {
				return super.equals(obj);
			} else {
				Source other = (Source)obj;

				boolean result;
				result = this.getSourceId().equals(other.getSourceId());

				result = result && this.getName().equals(other.getName());
				result = result && this.getUrl().equals(other.getUrl());
				result = result && Float.floatToIntBits(this.getRate()) == Float.floatToIntBits(other.getRate());

				return result;
			}
		}

		/**
		 * Each field is mixed in as hash * 37 + field number, then hash * 53 + value hash; rate
		 * goes through floatToIntBits to stay consistent with equals. The result is cached in
		 * memoizedHashCode, which 0 marks as not yet computed.
		 */
		public int hashCode() {
			if(this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			} else {
				int seed = 779;
				int hash = seed + getDescriptorForType().hashCode();
				hash = hash * 37;
				hash += 1;
				hash = hash * 53;
				hash += this.getSourceId().hashCode();
				hash = hash * 37;
				hash += 2;
				hash = hash * 53;
				hash += this.getName().hashCode();
				hash = hash * 37;
				hash += 3;
				hash = hash * 53;
				hash += this.getUrl().hashCode();
				hash = hash * 37;
				hash += 4;
				hash = hash * 53;
				hash += Float.floatToIntBits(this.getRate());
				hash = hash * 29 + this.unknownFields.hashCode();
				this.memoizedHashCode = hash;
				return hash;
			}
		}

		/**
		 * Same parse entry points as the other messages, all sharing PARSER.
		 */
		public static Source parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Source parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Source parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Source parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Source parseFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static Source parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix before the message bytes and returns null if the stream is
		 * already at its end.
		 */
		public static Source parseDelimitedFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static Source parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static Source parseFrom(CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static Source parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public Source.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Starts from DEFAULT_INSTANCE, which short-circuits to an empty builder.
		 */
		public static Source.Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Source.Builder newBuilder(Source prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * A non-default message is copied field by field through mergeFrom(Source).
		 */
		public Source.Builder toBuilder() {
			return this == DEFAULT_INSTANCE?new Source.Builder():(new Source.Builder()).mergeFrom(this);
		}

		public Source.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			Source.Builder builder = new Source.Builder(parent);
			return builder;
		}

		public static Source getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<Source> parser() {
			return PARSER;
		}

		public Parser<Source> getParserForType() {
			return PARSER;
		}

		public Source getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Mutable counterpart of Source; the string fields use the same String-or-ByteString
		 * scheme, and rate is a plain float.
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Source.Builder> implements SourceOrBuilder {
			private Object sourceId_;
			private Object name_;
			private Object url_;
			private float rate_;

			public static final Descriptors.Descriptor getDescriptor() {
				return Stream.internal_static_api_live_Source_descriptor;
			}

			public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return Stream.internal_static_api_live_Source_fieldAccessorTable.ensureFieldAccessorsInitialized(Source.class, Source.Builder.class);
			}

			private Builder() {
				this.sourceId_ = "";
				this.name_ = "";
				this.url_ = "";
				this.maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				this.sourceId_ = "";
				this.name_ = "";
				this.url_ = "";
				this.maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if(GeneratedMessageV3.alwaysUseFieldBuilders) {
					;
				}

			}

			/**
			 * Resets every field to its default after the superclass has reset its own state.
			 */
			public Source.Builder clear() {
				super.clear();
				this.sourceId_ = "";
				this.name_ = "";
				this.url_ = "";
				this.rate_ = 0.0F;
				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return Stream.internal_static_api_live_Source_descriptor;
			}

			public Source getDefaultInstanceForType() {
				return Source.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException if the built message fails its initialization
			 * check.
			 */
			public Source build() {
				Source result = this.buildPartial();
				if(!result.isInitialized()) {
					throw AbstractMessage.Builder.newUninitializedMessageException(result);
				} else {
					return result;
				}
			}

			/**
			 * Copies all four fields by reference or value; the strings are immutable, so the
			 * built message is unaffected by later builder edits.
			 */
			public Source buildPartial() {
				Source result = new Source(this);
				result.sourceId_ = this.sourceId_;
				result.name_ = this.name_;
				result.url_ = this.url_;
				result.rate_ = this.rate_;
				this.onBuilt();
				return result;
			}

			public Source.Builder clone() {
				return super.clone();
			}

			public Source.Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return super.setField(field, value);
			}

			public Source.Builder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}

			public Source.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}

			public Source.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}

			public Source.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}

			/**
			 * A Source takes the typed fast path; other message types use the reflective merge.
			 */
			public Source.Builder mergeFrom(Message other) {
				if(other instanceof Source) {
					return this.mergeFrom((Source)other);
				} else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Each field of the other message overwrites this one only when it is not the default.
			 * Example: a builder with name "a" merged with a message having name "" and url "u"
			 * ends with name "a" and url "u". A zero rate, including -0.0F, is never merged, so a
			 * merge cannot reset rate to zero.
			 */
			public Source.Builder mergeFrom(Source other) {
				if(other == Source.getDefaultInstance()) {
					return this;
				} else {
					if(!other.getSourceId().isEmpty()) {
						this.sourceId_ = other.sourceId_;
						this.onChanged();
					}

					if(!other.getName().isEmpty()) {
						this.name_ = other.name_;
						this.onChanged();
					}

					if(!other.getUrl().isEmpty()) {
						this.url_ = other.url_;
						this.onChanged();
					}

					if(other.getRate() != 0.0F) {
						this.setRate(other.getRate());
					}

					this.onChanged();
					return this;
				}
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * A parse failure still merges the fields read before it, and the finally block runs
			 * before the exception propagates.
			 */
			public Source.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				Source parsedMessage = null;

				try {
					parsedMessage = Source.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Source)e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if(parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}

				}

				return this;
			}

			public String getSourceId() {
				Object ref = this.sourceId_;
				if(!(ref instanceof String)) {
					ByteString bytes = (ByteString)ref;
					String value = bytes.toStringUtf8();
					this.sourceId_ = value;
					return value;
				} else {
					return (String)ref;
				}
			}

			public ByteString getSourceIdBytes() {
				Object ref = this.sourceId_;
				if(ref instanceof String) {
					ByteString bytes = ByteString.copyFromUtf8((String)ref);
					this.sourceId_ = bytes;
					return bytes;
				} else {
					return (ByteString)ref;
				}
			}

			/**
			 * Rejects null with NullPointerException; the name and url setters below follow the
			 * same rule.
			 */
			public Source.Builder setSourceId(String value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					this.sourceId_ = value;
					this.onChanged();
					return this;
				}
			}

			/**
			 * Resets to the default instance's value, the empty string; clearName and clearUrl do
			 * the same for their fields.
			 */
			public Source.Builder clearSourceId() {
				this.sourceId_ = Source.getDefaultInstance().getSourceId();
				this.onChanged();
				return this;
			}

			/**
			 * Checks UTF-8 before storing, so invalid bytes never enter the builder; the name and
			 * url byte setters behave the same way.
			 */
			public Source.Builder setSourceIdBytes(ByteString value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					AbstractMessageLite.checkByteStringIsUtf8(value);
					this.sourceId_ = value;
					this.onChanged();
					return this;
				}
			}

			public String getName() {
				Object ref = this.name_;
				if(!(ref instanceof String)) {
					ByteString bytes = (ByteString)ref;
					String value = bytes.toStringUtf8();
					this.name_ = value;
					return value;
				} else {
					return (String)ref;
				}
			}

			public ByteString getNameBytes() {
				Object ref = this.name_;
				if(ref instanceof String) {
					ByteString bytes = ByteString.copyFromUtf8((String)ref);
					this.name_ = bytes;
					return bytes;
				} else {
					return (ByteString)ref;
				}
			}

			public Source.Builder setName(String value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					this.name_ = value;
					this.onChanged();
					return this;
				}
			}

			public Source.Builder clearName() {
				this.name_ = Source.getDefaultInstance().getName();
				this.onChanged();
				return this;
			}

			public Source.Builder setNameBytes(ByteString value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					AbstractMessageLite.checkByteStringIsUtf8(value);
					this.name_ = value;
					this.onChanged();
					return this;
				}
			}

			public String getUrl() {
				Object ref = this.url_;
				if(!(ref instanceof String)) {
					ByteString bytes = (ByteString)ref;
					String value = bytes.toStringUtf8();
					this.url_ = value;
					return value;
				} else {
					return (String)ref;
				}
			}

			public ByteString getUrlBytes() {
				Object ref = this.url_;
				if(ref instanceof String) {
					ByteString bytes = ByteString.copyFromUtf8((String)ref);
					this.url_ = bytes;
					return bytes;
				} else {
					return (ByteString)ref;
				}
			}

			public Source.Builder setUrl(String value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					this.url_ = value;
					this.onChanged();
					return this;
				}
			}

			public Source.Builder clearUrl() {
				this.url_ = Source.getDefaultInstance().getUrl();
				this.onChanged();
				return this;
			}

			public Source.Builder setUrlBytes(ByteString value) {
				if(value == null) {
					throw new NullPointerException();
				} else {
					AbstractMessageLite.checkByteStringIsUtf8(value);
					this.url_ = value;
					this.onChanged();
					return this;
				}
			}

			public float getRate() {
				return this.rate_;
			}

			/**
			 * Accepts any float, including NaN. Setting 0.0F or -0.0F has the same serialized
			 * effect as clearRate, because writeTo skips values equal to zero.
			 */
			public Source.Builder setRate(float value) {
				this.rate_ = value;
				this.onChanged();
				return this;
			}

			public Source.Builder clearRate() {
				this.rate_ = 0.0F;
				this.onChanged();
				return this;
			}

			/**
			 * Both unknown-field methods ignore their argument and return this unchanged, so
			 * unknown fields never reach a built Source.
			 */
			public final Source.Builder setUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}

			public final Source.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return this;
			}
		}
	}
}
